package com.rennelio.customer.rouleau.activity.voucher;

/**
 * 哆券协议页的开通按钮：同介绍页，开始使用哆券。
 */
public class VoucherAgreementActivity extends VoucherIntroduceActivity {
}
