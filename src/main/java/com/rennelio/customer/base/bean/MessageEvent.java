/*
 * Declares an empty class with no fields or methods.
 */
package com.rennelio.customer.base.bean;

public class MessageEvent {
}
