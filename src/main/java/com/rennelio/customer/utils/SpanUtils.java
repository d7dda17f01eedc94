package com.rennelio.customer.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class SpanUtils {

    /** Shows the text with its figure (all but the last character, the unit) enlarged. */
    public static void setEnlargedText(TextView textView, String text) {
        SpannableString span = new SpannableString(text);
        if (text.length() > 1) {
            span.setSpan(new RelativeSizeSpan(1.5f), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /** The text with the characters from start to end in the colour. */
    public static CharSequence createColoredText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        if (start < end && end <= text.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
