/*
 * Wraps the CommonMessage envelope type used on the push socket. Message keeps five fields with
 * non-null defaults, writes them in field order through writeFields, and fills them back in
 * through readField during parseFrom. The type enum travels as its ordinal. Reordering or
 * inserting constants therefore changes what each number means on both ends.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The push socket's envelope: type (1), id (2), machineNum (3), deviceId (4), value (5) = the inner message.
 */
public final class CommonMessage {
    /**
     * Never instantiated; it only groups the nested message type.
     */
    private CommonMessage() {
    }

    public static final class Message extends ProtoMessage {
        public enum Type {
            /**
             * The order here is the wire numbering: LOGIN_REQUEST is 0 and MESSAGE_PUBLISH is 6.
             */
            LOGIN_REQUEST, LOGIN_RESPONSE, HEARTBEAT_REQUEST, HEARTBEAT_RESPONSE, PAY_SUCCESS_RESPONSE,
            REVICE_SUCCESS_REQUEST, MESSAGE_PUBLISH
        }

        /**
         * These defaults stay in place for any field absent from parsed input.
         */
        private Type type = Type.LOGIN_REQUEST;
        private String id = "";
        private String machineNum = "";
        private String deviceId = "";
        private ByteString value = ByteString.EMPTY;

        /**
         * Used only by parseFrom as an empty target for parsing.
         */
        private Message() {
        }

        public Message(Type type, String id, String machineNum, String deviceId, ByteString value) {
            this.type = type;
            // Null arguments become empty values, so the getters never return null.
            this.id = id == null ? "" : id;
            this.machineNum = machineNum == null ? "" : machineNum;
            this.deviceId = deviceId == null ? "" : deviceId;
            this.value = value == null ? ByteString.EMPTY : value;
        }

        public static Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parse(new Message(), CodedInputStream.newInstance(data));
        }

        public Type getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getMachineNum() {
            return machineNum;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public ByteString getValue() {
            return value;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // The type is always written, even LOGIN_REQUEST as ordinal 0.
            out.writeEnum(1, type.ordinal());
            writeString(out, 2, id);
            writeString(out, 3, machineNum);
            writeString(out, 4, deviceId);
            // An empty value is skipped entirely, so it parses back as ByteString.EMPTY.
            if (!value.isEmpty()) {
                out.writeBytes(5, value);
            }
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            switch (field(tag)) {
                case 1:
                    int number = in.readEnum();
                    // Numbers outside the enum are rejected: with seven constants, 7 or -1 throws
                    // instead of indexing out of bounds.
                    if (number < 0 || number >= Type.values().length) {
                        throw new InvalidProtocolBufferException("unknown message type " + number);
                    }
                    type = Type.values()[number];
                    return true;
                case 2:
                    id = in.readString();
                    return true;
                case 3:
                    machineNum = in.readString();
                    return true;
                case 4:
                    deviceId = in.readString();
                    return true;
                case 5:
                    value = in.readBytes();
                    return true;
                // Returning false marks the field as not handled here.
                default:
                    return false;
            }
        }
    }
}
