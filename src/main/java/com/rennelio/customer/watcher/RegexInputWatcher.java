package com.rennelio.customer.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Removes from the field every character the pattern matches, keeping the cursor at the end.
 */
public class RegexInputWatcher implements TextWatcher {
    private final EditText editText;
    private final String regex;

    public RegexInputWatcher(EditText editText, String regex) {
        this.editText = editText;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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
