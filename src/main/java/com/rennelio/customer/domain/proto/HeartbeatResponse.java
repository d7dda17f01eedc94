/*
 * Holds the heartbeat's single string in field 1 and moves it to and from the protobuf wire format
 * through ProtoMessage. parseFrom starts from an empty value and lets the base parse loop call
 * readField for each tag, skipping any other field, while the base toByteArray calls writeFields.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The server's heartbeat: value (1), which the client echoes back in a HeartbeatRequest.
 */
public final class HeartbeatResponse {
    private HeartbeatResponse() {
    }

    public static final class Message extends ProtoMessage {
        private String value = "";

        public Message(String value) {
            this.value = value;
        }

        public static Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(new Message(""), data.newCodedInput());
        }

        public String getValue() {
            return value;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // An empty or null value writes no bytes, so it parses back as the empty default.
            writeString(out, 1, value);
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            if (field(tag) != 1) {
                return false;
            }
            value = in.readString();
            return true;
        }
    }
}
