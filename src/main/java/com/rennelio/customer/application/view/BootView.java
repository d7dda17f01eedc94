package com.rennelio.customer.application.view;

/**
 * The splash: it goes on when no update is taken, or downloads the update.
 */
public interface BootView extends LoginView {
    void navigateNext();

    void checkUpdate();
}
