/*
 * Carries the login answer as one boolean in field 1. parseFrom starts from false and lets the
 * base parse loop set it through readField, and writeFields supplies the bytes for the base
 * class's serializers.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Push socket login answer: loginSuccess (1).
 */
public final class LoginResponse {
    private LoginResponse() {
    }

    public static final class Message extends ProtoMessage {
        private boolean loginSuccess;

        public Message(boolean loginSuccess) {
            this.loginSuccess = loginSuccess;
        }

        public static Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(new Message(false), data.newCodedInput());
        }

        public boolean getLoginSuccess() {
            return loginSuccess;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // False is left out of the bytes, matching protobuf's default, so a message holding
            // false serializes to zero bytes and parses back as false.
            if (loginSuccess) {
                out.writeBool(1, true);
            }
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            if (field(tag) != 1) {
                return false;
            }
            loginSuccess = in.readBool();
            return true;
        }
    }
}
