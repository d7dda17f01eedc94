/*
 * Keeps the watched field in a protected member so subclasses can change it from the callbacks;
 * all three callbacks here do nothing.
 */
package com.rennelio.customer.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher bound to one EditText; subclasses override what they need.
 */
public class BaseTextWatcher implements TextWatcher {
    protected EditText editText;

    /**
     * The constructor only stores the field; the caller still has to add the watcher to it.
     */
    public BaseTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
