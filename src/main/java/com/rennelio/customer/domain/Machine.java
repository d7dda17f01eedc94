/*
 * Serializable holder of a single read-only machine number.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class Machine implements Serializable {
    private String num;

    public String getNum() {
        return num;
    }
}
