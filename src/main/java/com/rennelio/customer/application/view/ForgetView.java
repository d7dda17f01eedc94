package com.rennelio.customer.application.view;

import com.rennelio.customer.base.view.ProgressView;

public interface ForgetView extends ProgressView {
    void showMessage(String message);

    /** The send-code button's text (the countdown). */
    void setButtonText(String text);

    void setButtonEnabled(boolean isEnabled);

    /** The password was reset. */
    void resetForm();
}
