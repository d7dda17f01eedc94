/*
 * Receives a rendered bitmap to display, or a toast message.
 */
package com.rennelio.customer.home.view;

import android.graphics.Bitmap;

public interface QrCodeView {

    void showToastInfo(String info);

    void setImageBitmap(Bitmap bitmap);
}
