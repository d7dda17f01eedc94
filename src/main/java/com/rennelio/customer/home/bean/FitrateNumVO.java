/*
 * Wraps bindList, the machines bound to a shop; each FitrateNum holds a shop number, a serial
 * number and a virtual machine number as text, with getters and setters. MachineListAdapter shows
 * the serial number and selects by the virtual machine number.
 */
package com.rennelio.customer.home.bean;

import java.util.List;

/**
 * 门店绑定的机具
 */
public class FitrateNumVO {
    public List<FitrateNum> bindList;

    public static class FitrateNum {
        private String shopNum;
        private String serialNum;
        private String virtualMachineNum;

        public String getShopNum() {
            return shopNum;
        }

        public void setShopNum(String shopNum) {
            this.shopNum = shopNum;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getVirtualMachineNum() {
            return virtualMachineNum;
        }

        public void setVirtualMachineNum(String virtualMachineNum) {
            this.virtualMachineNum = virtualMachineNum;
        }
    }
}
