package com.rennelio.customer.rouleau.view;

import android.text.TextUtils;

public class InputChecker {

    /**
     * True when the text holds something.
     */
    public static boolean check(String text) {
        return !TextUtils.isEmpty(text);
    }
}
