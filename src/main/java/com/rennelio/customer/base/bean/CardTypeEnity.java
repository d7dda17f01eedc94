/*
 * Holds a card type string as a single public field.
 */
package com.rennelio.customer.base.bean;

public class CardTypeEnity {
    public String cardType;
}
