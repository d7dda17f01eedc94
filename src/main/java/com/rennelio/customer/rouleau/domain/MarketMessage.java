/*
 * Response holding one text content field.
 */
package com.rennelio.customer.rouleau.domain;

public class MarketMessage {
    public String content;
}
