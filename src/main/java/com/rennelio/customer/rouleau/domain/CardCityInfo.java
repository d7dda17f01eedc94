/*
 * Response shape carrying province entries as a plain list of strings.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class CardCityInfo {
    public List<String> provinceList;
}
