/*
 * Public fields describing one scan result: two Boolean flags, a type, a tip and a serial number.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class ScanInfo implements Serializable {
    public Boolean relate;
    public Boolean valid;
    public String type;
    public String tip;
    public String serialNum;
}
