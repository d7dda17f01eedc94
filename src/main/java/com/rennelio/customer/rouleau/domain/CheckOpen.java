/*
 * Response holding a single open flag in its isopen field.
 */
package com.rennelio.customer.rouleau.domain;

public class CheckOpen {
    public boolean isopen;
}
