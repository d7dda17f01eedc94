/*
 * Carries the push socket login fields in the protobuf wire format: three strings in fields 1 to 3
 * and a device type enum in field 4. The private constructor gives parseFrom a blank instance with
 * HUAWEI as the type, which the base parse loop fills one tag at a time through readField, while
 * writeFields emits the fields for the base class's toByteArray.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Push socket login: deviceId (1) = the access key, sign (2), timestamp (3), deviceType (4).
 */
public final class LoginRequest {
    private LoginRequest() {
    }

    public static final class Message extends ProtoMessage {
        public enum DeviceType {
            HUAWEI, MI_NEW, ANDROID_OTHER
        }

        private String deviceId = "";
        private String sign = "";
        private String timestamp = "";
        /**
         * This is the value kept when field 4 is absent from parsed bytes.
         */
        private DeviceType deviceType = DeviceType.HUAWEI;

        private Message() {
        }

        public Message(String deviceId, String sign, String timestamp, DeviceType deviceType) {
            this.deviceId = deviceId;
            this.sign = sign;
            this.timestamp = timestamp;
            this.deviceType = deviceType;
        }

        public static Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(new Message(), data.newCodedInput());
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeString(out, 1, deviceId);
            writeString(out, 2, sign);
            writeString(out, 3, timestamp);
            // The enum is written as its ordinal, so reordering or inserting DeviceType constants
            // changes the numbers on the wire; unlike the strings, it is written even at its
            // default, HUAWEI as 0.
            out.writeEnum(4, deviceType.ordinal());
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            switch (field(tag)) {
                case 1:
                    deviceId = in.readString();
                    return true;
                case 2:
                    sign = in.readString();
                    return true;
                case 3:
                    timestamp = in.readString();
                    return true;
                case 4:
                    int number = in.readEnum();
                    // A number outside the ordinals, for example 5 or -1 with three constants,
                    // falls back to ANDROID_OTHER instead of throwing.
                    deviceType = number >= 0 && number < DeviceType.values().length ? DeviceType.values()[number] : DeviceType.ANDROID_OTHER;
                    return true;
                default:
                    return false;
            }
        }
    }
}
