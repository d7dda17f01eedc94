/*
 * Groups the bound table cards under each map key, with each card carrying its serial and
 * virtual-machine numbers.
 */
package com.rennelio.customer.mysetting.bean;

import java.util.List;
import java.util.Map;

/**
 * 管理员各店铺下通知到本机的台牌 (/v1/machine/notify/list)
 */
public class CustomerBinDingVO {
    public Map<String, List<BindBean>> bindMap;

    public static class BindBean {
        public String serialNum;
        public String virtualMachineNum;
    }
}
