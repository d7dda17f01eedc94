/*
 * Response holding one open flag in its isOpen field.
 */
package com.rennelio.customer.rouleau.domain;

public class OpenCardInfo {
    public boolean isOpen;
}
