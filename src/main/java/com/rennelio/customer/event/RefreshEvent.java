package com.rennelio.customer.event;

/**
 * Posted when the message list is left, so screens showing unread state can reload it.
 */
public class RefreshEvent {
}
