/*
 * Static helpers that build the socket messages. The login and heartbeat messages take their
 * device type from DlbApplication. The envelope is built with an empty id, and the receive
 * acknowledgement wraps the given id.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.rennelio.customer.application.DlbApplication;

/**
 * Builds the messages the push socket client sends.
 */
public class FactroyProto {

    public static LoginRequest.Message getLoginRequestInfo(String deviceId, String sign, String timestamp) {
        // The device type comes from DlbApplication rather than from a parameter.
        return new LoginRequest.Message(deviceId, sign, timestamp, DlbApplication.getMessageDeviceType());
    }

    public static CommonMessage.Message getCommonMessageInfo(String machineNum, String deviceId,
                                                             CommonMessage.Message.Type type, ByteString value) {
        // The id is always empty here; the constructor would also turn null into empty.
        return new CommonMessage.Message(type, "", machineNum, deviceId, value);
    }

    public static HeartbeatRequest.Message getHeartbeatRequersInfo(String value) {
        // This uses getDeviceType, a different accessor from the one the login request uses.
        return new HeartbeatRequest.Message(value, DlbApplication.getDeviceType());
    }

    public static ReviceSuccessMessage.ReviceSuccess getRevicesMessage(String id) {
        return new ReviceSuccessMessage.ReviceSuccess(id);
    }
}
