package com.rennelio.customer.utils;

/**
 * The stored password is kept as the user typed it (LoginPresenter), so there is nothing to
 * decrypt: the text comes back as given.
 */
public class CryptoUtils {

    public static String decrypt(String text) {
        return text;
    }
}
