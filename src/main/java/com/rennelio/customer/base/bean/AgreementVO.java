package com.rennelio.customer.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The merchant's agreements: status "UNOPEN" means they still have to be signed.
 */
public class AgreementVO implements Serializable {
    public String status;
    public List<AgreementBean> list;

    public static class AgreementBean implements Serializable {
        public String agreementName;
        public String agreementUrl;
        public String bankChannelGroupNum;
    }
}
