package com.rennelio.customer.util;

import java.math.BigDecimal;

/**
 * Amounts as text with two decimals ("12" → "12.00"); null gives "", text that is no number comes
 * back as given.
 */
public class AmountFormatter {

    public static String format(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return "";
        }
        try {
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * The length of a name as shown: a character outside ASCII (a Chinese one) counts two.
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** "1,234.50" → "1234.50". */
    public static String removeSeparator(String amount) {
        return amount == null ? "" : amount.replace(",", "");
    }
}
