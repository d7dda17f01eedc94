/*
 * Carries a payment notice as five string fields, numbered 1 to 5, in the protobuf wire format.
 * parseFrom hands a blank PaySuccess to the base parse loop, which calls readField for each tag
 * and skips any tag that readField rejects, while writeFields feeds the base class's toByteArray.
 * Amounts are kept as strings exactly as sent, with no numeric parsing.
 */
package com.rennelio.customer.domain.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * A payment notice: amount (1), orderNum (2), businessType (3), orderType (4), discountAmount (5).
 */
public final class PaySuccessMessage {
    private PaySuccessMessage() {
    }

    public static final class PaySuccess extends ProtoMessage {
        private String amount = "";
        private String orderNum = "";
        private String businessType = "";
        private String orderType = "";
        private String discountAmount = "";

        /**
         * Gives parseFrom an instance whose fields all start empty, so a field missing from the
         * bytes reads back as an empty string.
         */
        private PaySuccess() {
        }

        public PaySuccess(String amount, String orderNum, String businessType, String orderType, String discountAmount) {
            this.amount = amount;
            this.orderNum = orderNum;
            this.businessType = businessType;
            this.orderType = orderType;
            this.discountAmount = discountAmount;
        }

        public static PaySuccess parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parse(new PaySuccess(), data.newCodedInput());
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // Empty or null strings are skipped by writeString, so a notice with only amount and
            // orderNum set, for example, writes just fields 1 and 2.
            writeString(out, 1, amount);
            writeString(out, 2, orderNum);
            writeString(out, 3, businessType);
            writeString(out, 4, orderType);
            writeString(out, 5, discountAmount);
        }

        @Override
        boolean readField(CodedInputStream in, int tag) throws IOException {
            switch (field(tag)) {
                case 1:
                    amount = in.readString();
                    return true;
                case 2:
                    orderNum = in.readString();
                    return true;
                case 3:
                    businessType = in.readString();
                    return true;
                case 4:
                    orderType = in.readString();
                    return true;
                case 5:
                    discountAmount = in.readString();
                    return true;
                default:
                    // Returning false makes the base parse loop skip the field, so fields numbered
                    // 6 or higher are passed over rather than failing the parse.
                    return false;
            }
        }
    }
}
