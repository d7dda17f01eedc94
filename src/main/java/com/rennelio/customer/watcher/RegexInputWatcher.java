package com.rennelio.customer.watcher;

import android.text.Editable;
import android.widget.EditText;

import com.rennelio.customer.widget.BaseTextWatcher;

/**
 * Removes from the field every character the pattern matches, keeping the cursor at the end.
 */
public class RegexInputWatcher extends BaseTextWatcher {
    private final String regex;

    public RegexInputWatcher(EditText editText, String regex) {
        super(editText);
        this.regex = regex;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String cleaned = text.replaceAll(regex, "");
        if (!cleaned.equals(text)) {
            editText.setText(cleaned);
            editText.setSelection(cleaned.length());
        }
    }
}
