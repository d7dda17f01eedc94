/*
 * Text watcher that cuts an EditText's content back to a fixed maximum length as soon as it grows
 * past it. The cursor is kept inside the shortened text.
 */
package com.rennelio.customer.custom;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {

    /**
     * The longest text allowed, counted in chars, as Editable.length measures it.
     */
    private int maxLength = 0;
    private EditText editText = null;

    public MaxLengthWatcher(int maxLength, EditText editText) {
        this.maxLength = maxLength;
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads the length from the watched field rather than from s. Example: with maxLength 5 and
     * the text "abcdef" and the cursor at 6, the text becomes "abcde" and the cursor is moved to
     * 5. setText fires this method again, but the new length of 5 is not over the limit, so the
     * cut happens only once.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editText = this.editText.getText();
        int len = editText.length();
        if (len > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editText);
            String str = editText.toString();
            // 截取新字符串
            String newStr = str.substring(0, maxLength);
            this.editText.setText(newStr);
            // The field holds a new Editable after setText, so it is fetched again before the
            // cursor is placed.
            editText = this.editText.getText();
            // 新字符串的长度
            int newLen = editText.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editText.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editText, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
