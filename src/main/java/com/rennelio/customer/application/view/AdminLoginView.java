package com.rennelio.customer.application.view;

/**
 * The login screen with the admin / shop tabs.
 */
public interface AdminLoginView extends LoginView {
}
