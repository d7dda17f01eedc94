/*
 * Response holder for a list of machines. Each entry exposes its serial, machine and virtual
 * machine numbers through getters only, with no setters, so they are only read after the fields
 * are filled.
 */
package com.rennelio.customer.mysetting.bean;

import java.util.List;

/**
 * 台牌机具列表 (/machine/bindedList, /machine/notifyList)
 */
public class MachineNotifyVO {
    public List<BindList> bindList;

    public static class BindList {
        private String serialNum;
        private String machineNum;
        private String virtualMachineNum;

        public String getSerialNum() {
            return serialNum;
        }

        public String getMachineNum() {
            return machineNum;
        }

        public String getVirtualMachineNum() {
            return virtualMachineNum;
        }
    }
}
