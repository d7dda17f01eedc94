package com.rennelio.customer.base.dialog;

/**
 * Held by the help and chat screens; they call nothing on it.
 */
public class ChatManager {
}
