/*
 * Carries the receipt id as field 1 in the protobuf wire format. parseFrom starts from an empty
 * id, and the base parse loop fills it through readField and skips other tags, while writeFields
 * supplies the bytes for toByteArray and writeDelimitedTo.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The client's receipt of a pushed message: id (1) = the envelope's id.
 */
public final class ReviceSuccessMessage {
    private ReviceSuccessMessage() {
    }

    public static final class ReviceSuccess extends ProtoMessage {
        private String id = "";

        public ReviceSuccess(String id) {
            this.id = id;
        }

        public static ReviceSuccess parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(new ReviceSuccess(""), data.newCodedInput());
        }

        public String getId() {
            return id;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // An empty or null id writes nothing, leaving a zero-byte message.
            writeString(out, 1, id);
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            if (field(tag) != 1) {
                return false;
            }
            id = in.readString();
            return true;
        }
    }
}
