package com.rennelio.customer.base.bean;

import java.util.List;

/**
 * A page's request for user values: the names it wants and the function to call back.
 */
public class UserInfoEntity {
    public String callBackName;
    public List<String> parameterKey;
}
