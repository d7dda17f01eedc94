/*
 * Wraps a ClerkShopInfo list; when it is null, getClerks returns a fresh empty list, so additions
 * to that list are not stored.
 */
package com.rennelio.customer.domain;

import java.util.ArrayList;
import java.util.List;

public class ClerkShopInfoListVO {
    List<ClerkShopInfo> clerks;

    public List<ClerkShopInfo> getClerks() {
        return clerks == null?new ArrayList<ClerkShopInfo>():clerks;
    }

    public void setClerks(List<ClerkShopInfo> clerks) {
        this.clerks = clerks;
    }
}
