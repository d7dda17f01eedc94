package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the push socket's messages, written by hand in the protobuf wire format with protobuf-java's
 * streams: each message writes and reads its own numbered fields; unknown fields are skipped.
 */
public abstract class ProtoMessage {

    abstract void writeFields(CodedOutputStream out) throws IOException;

    /** Reads the field of this tag; false when the tag is not one of the message's. */
    abstract boolean readField(CodedInputStream in, int tag) throws IOException;

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writeFields(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    /** The message preceded by its length as a varint32. */
    public void writeDelimitedTo(OutputStream output) throws IOException {
        byte[] bytes = toByteArray();
        CodedOutputStream out = CodedOutputStream.newInstance(output);
        out.writeUInt32NoTag(bytes.length);
        out.writeRawBytes(bytes);
        out.flush();
    }

    static <T extends ProtoMessage> T parse(T message, CodedInputStream in) throws InvalidProtocolBufferException {
        try {
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (!message.readField(in, tag)) {
                    in.skipField(tag);
                }
            }
            return message;
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }

    static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            out.writeString(field, value);
        }
    }

    static int field(int tag) {
        return tag >>> 3;
    }
}
