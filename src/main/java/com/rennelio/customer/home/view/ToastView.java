/*
 * The smallest view contract: just a toast message with text.
 */
package com.rennelio.customer.home.view;

public interface ToastView {

    void showToastInfo(String info);
}
