/*
 * A marker event with no data; its class alone is the signal.
 */
package com.rennelio.customer.base.bean;

public class EventDialogDismiss {
}
