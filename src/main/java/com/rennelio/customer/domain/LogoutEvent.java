/*
 * A fieldless type; an instance carries nothing beyond its class.
 */
package com.rennelio.customer.domain;

public class LogoutEvent {
}
