/*
 * Holds the binding-status reply as a plain list of entries.
 */
package com.rennelio.customer.mysetting.bean;

import java.util.List;

/**
 * 商户下云喇叭绑定状态 (/virtualmahcine/customer/horn/status)
 */
public class BindingVo {
    public List<ListBeanVO> list;
}
