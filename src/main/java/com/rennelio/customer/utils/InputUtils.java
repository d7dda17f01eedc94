/*
 * Each method appends one InputFilter to a copy of the field's current filters, so filters already
 * set, such as a length limit, keep working and run first. A filter returns null to accept an edit
 * as typed, "" to drop it, or a replacement text.
 */
package com.rennelio.customer.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input rules added to an EditText beside the filters it already has.
 */
public class InputUtils {

    /** An amount: digits with at most two decimals. */
    public static void setupNumberInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole text after the edit is tested, not just the typed part: pasting
                // "1.234" or adding a third decimal to "3.14" is refused entirely, while "", "."
                // and "12." pass because each part of the pattern is optional.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        });
    }

    /** Letters, digits and Chinese characters only. */
    public static void forbidSpecialCharacters(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Character.isLetterOrDigit counts Chinese characters as letters, and the
                    // space is kept as well. Returning null when nothing was removed keeps the
                    // source's spans.
                    if (Character.isLetterOrDigit(c) || c == ' ') {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        });
    }

    /** No space at the start of the text. */
    public static void forbidLeadingSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only text inserted at position 0 is trimmed; spaces typed later pass. Example:
                // pasting "  ab" into an empty field leaves "ab".
                if (dstart != 0) {
                    return null;
                }
                int i = start;
                while (i < end && Character.isWhitespace(source.charAt(i))) {
                    i++;
                }
                return i == start ? null : source.subSequence(i, end);
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = filter;
        editText.setFilters(filters);
    }
}
