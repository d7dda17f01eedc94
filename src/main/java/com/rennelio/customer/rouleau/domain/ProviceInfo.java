/*
 * Response carrying city entries as a plain list of strings.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class ProviceInfo {
    public List<String> cityList;
}
