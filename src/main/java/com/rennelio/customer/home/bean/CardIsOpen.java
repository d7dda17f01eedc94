/*
 * Serializable open-status flags; HomeAdapter feeds them to the grid before each app list.
 */
package com.rennelio.customer.home.bean;

import java.io.Serializable;

/**
 * 储值卡、券的开通状态：checkIsOpen 1 已开通，2 未开通
 */
public class CardIsOpen implements Serializable {
    public boolean cardIsOpen;
    public int checkIsOpen;
    public boolean butmIsOpen;
    public boolean butmIsMode;
}
