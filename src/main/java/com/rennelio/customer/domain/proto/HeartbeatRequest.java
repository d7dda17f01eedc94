/*
 * Wraps the heartbeat message type, which has a string value and a device-type enum. The enum is
 * written as its ordinal. Parsing starts from an empty value and HUAWEI, so absent fields keep
 * those defaults. An unknown device number is read as ANDROID_OTHER instead of failing.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The client's heartbeat answer: value (1) echoed from the server's heartbeat, deviceType (2).
 */
public final class HeartbeatRequest {
    private HeartbeatRequest() {
    }

    public enum DeviceType {
        /**
         * The order sets the wire numbers: HUAWEI is 0, MI is 1 and ANDROID_OTHER is 2.
         */
        HUAWEI, MI, ANDROID_OTHER
    }

    public static final class Message extends ProtoMessage {
        private String value = "";
        private DeviceType deviceType = DeviceType.HUAWEI;

        public Message(String value, DeviceType deviceType) {
            // The value is stored as given, unlike CommonMessage, which replaces null with empty.
            this.value = value;
            this.deviceType = deviceType;
        }

        public static Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // The envelope's value bytes are read in place through a coded input made from the
            // ByteString.
            return parse(new Message("", DeviceType.HUAWEI), data.newCodedInput());
        }

        public String getValue() {
            return value;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeString(out, 1, value);
            // Always written, so HUAWEI goes out as 0 rather than being omitted.
            out.writeEnum(2, deviceType.ordinal());
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            switch (field(tag)) {
                case 1:
                    value = in.readString();
                    return true;
                case 2:
                    int number = in.readEnum();
                    // Any out-of-range number, such as 5 or -1, becomes ANDROID_OTHER rather than
                    // an error.
                    deviceType = number >= 0 && number < DeviceType.values().length ? DeviceType.values()[number] : DeviceType.ANDROID_OTHER;
                    return true;
                default:
                    // Other fields are reported as not handled.
                    return false;
            }
        }
    }
}
