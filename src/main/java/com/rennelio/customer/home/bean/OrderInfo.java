/*
 * Holds one order as a serializable bean and turns its raw fields into display text. Amounts are
 * stored as doubles and read back through formatAmount as two-decimal strings, with separate
 * raw-double getters for a few of them. Text fields pass through filterEmpty, so null or empty
 * shows as "--". Creation and refund times are numeric timestamps stored as strings and formatted
 * by DateFormatUtils. Status codes are compared with the public PAY_* constants, and
 * getStatusValue maps them to display labels.
 */
package com.rennelio.customer.home.bean;

import android.text.TextUtils;

import com.rennelio.customer.utils.DateFormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {

    public void setRefundDlbVoucher(double refundDlbVoucher) {
        this.refundDlbVoucher = refundDlbVoucher;
    }

    public String getRefundShopVoucher() {
        return formatAmount(refundShopVoucher);
    }

    public void setRefundShopVoucher(double refundShopVoucher) {
        this.refundShopVoucher = refundShopVoucher;
    }

    public String getRealRefundAmount() {
        return formatAmount(realRefundAmount);
    }

    public void setRealRefundAmount(double realRefundAmount) {
        this.realRefundAmount = realRefundAmount;
    }

    /**
     * Only a null date is replaced by "--". An empty string is returned as is, unlike the fields
     * that go through filterEmpty.
     */
    public String getLastRefundDate() {
        return lastRefundDate == null ? "--" : lastRefundDate;
    }

    public void setLastRefundDate(String lastRefundDate) {
        this.lastRefundDate = lastRefundDate;
    }

    /**
     * Returned raw, with no "--" substitute, so callers must handle null themselves.
     */
    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getSettleAmount() {
        return formatAmount(settleAmount);
    }

    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null and can add to
     * the result directly.
     */
    public List<PayRecordVO> getRefundList() {
        if (null == refundList) {
            refundList = new ArrayList<PayRecordVO>();
        }
        return refundList;
    }

    public void setRefundList(List<PayRecordVO> refundList) {
        this.refundList = refundList;
    }

    /**
     * The setter for this value is setRealPay, but it writes the realPayAmount field.
     */
    public String getRealPay() {
        return formatAmount(realPayAmount);
    }

    public void setRealPay(double realPay) {
        this.realPayAmount = realPay;
    }

    public String getSalesFee() {
        return formatAmount(salesFee);
    }

    public void setSalesFee(double salesFee) {
        this.salesFee = salesFee;
    }

    public String getRefundAmount() {
        return this.formatAmount(refundAmount);
    }

    /**
     * Ignores its argument; the parameter exists only so this raw-double getter can share the name
     * of the formatted getRefundAmount.
     */
    public double getRefundAmount(Object unused) {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getPayAmount() {
        return this.formatAmount(payAmount);
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Returns the raw timestamp text, or "--" when it is empty. getGmtCreate returns it with no
     * substitution.
     */
    public String getCreateTime() {
        return filterEmpty(gmtCreate);
    }

    /**
     * Parses gmtCreate with Long.valueOf, so text that is not a number throws
     * NumberFormatException instead of falling back to "--".
     */
    public String getCreateTimeValue() {
        return TextUtils.isEmpty(gmtCreate) ? "--"
                : DateFormatUtils.formatTimestamp(Long.valueOf(gmtCreate));
    }

    public String getCreateTimeValueWithoutYear() {
        return TextUtils.isEmpty(gmtCreate) ? "--"
                : DateFormatUtils.formatShortTimestamp(Long.valueOf(gmtCreate));
    }
    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getRequestNum() {
        return filterEmpty(requestNum);
    }

    public void setRequestNum(String requestNum) {
        this.requestNum = requestNum;
    }

    public String getOperator() {
        return filterEmpty(operator);
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDlbVoucher() {
        return formatAmount(dlbVoucher);
    }

    public double getDlbVoucherDouble() {
        return dlbVoucher;
    }

    public void setDlbVoucher(double dlbVoucher) {
        this.dlbVoucher = dlbVoucher;
    }

    public String getShopVoucher() {
        return formatAmount(shopVoucher);
    }

    public void setShopVoucher(double shopVoucher) {
        this.shopVoucher = shopVoucher;
    }

    public String getAmount() {
        return formatAmount(amount);
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * True only when the status is exactly "SUCCESS". The null check is redundant with equals, but
     * keeps the intent explicit.
     */
    public boolean isPaySuccess() {
        return status != null && PAY_SUCCESS.equals(status);
    }

    public String getPayStatusValue() {
        return getStatusValue(status);
    }

    public String getStatus() {
        return filterEmpty(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum() {
        return filterEmpty(num);
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBankTradeNum() {
        return filterEmpty(bankTradeNum);
    }

    public void setBankTradeNum(String bankTradeNum) {
        this.bankTradeNum = bankTradeNum;
    }

    public String getRefundBankTradeNum() {
        return filterEmpty(refundBankTradeNum);
    }

    public void setRefundBankTradeNum(String refundBankTradeNum) {
        this.refundBankTradeNum = refundBankTradeNum;
    }

    public String getShopName() {
        return filterEmpty(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getRefundTime() {
        return refundTime;
    }

    /**
     * Follows the same parsing rule as getCreateTimeValue: empty gives "--", and non-numeric text
     * throws.
     */
    public String getFormatRefundTime() {
        return TextUtils.isEmpty(refundTime) ? "--"
                : DateFormatUtils.formatTimestamp(Long.valueOf(refundTime));
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRemark() {
        return filterEmpty(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRefundDlbVoucher() {
        return formatAmount(refundDlbVoucher);
    }

    public double getDoubleRefundDlbVoucher() {
        return refundDlbVoucher;
    }

    public String getPayWay() {
        return filterEmpty(payWay);
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * Central placeholder rule for text getters: null and "" both become "--".
     */
    private String filterEmpty(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * Creates a new "0.00" DecimalFormat on every call and always gives two decimals: 12.5 gives
     * "12.50" and 3 gives "3.00". Rounding and the decimal separator follow DecimalFormat's
     * defaults for the current locale.
     */
    private String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);
    }

    /**
     * Static, so a bare status code can be labelled without an instance. The codes are checked in
     * order: success, init, refund, paying, cancel or close (both give the closed label), and
     * refunding. Anything else, including null and PAY_FAIL, gets the unknown-status label.
     */
    public static String getStatusValue(String status) {
        return PAY_SUCCESS.equals(status) ? "支付成功"
                : PAY_INIT.equals(status) ? "未支付"
                : PAY_REFUND.equals(status) ? "已退款"
                : PAY_PAYING.equals(status) ? "支付中"
                : (PAY_CANCEL.equals(status) | PAY_CLOSE.equals(status)) ? "交易关闭"
                : PAY_REFUNDING.equals(status) ? "正在退款" : "状态未知";

    }
    /**
     * Fixed so that serialized instances keep deserializing after the class changes. Changing it
     * makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -1618073301956414196L;
    private double refundDlbVoucher;
    private double realPayAmount;
    private double salesFee;
    private double payAmount;
    private double refundAmount;
    private String gmtCreate;
    private double settleAmount;
    private List<PayRecordVO> refundList;
    private String requestNum;
    private String operator;
    private double dlbVoucher;
    private double shopVoucher;
    private double amount;
    private String status;
    private String shopName;
    private String num;
    private String bankTradeNum;
    private String refundBankTradeNum;
    private String refundTime;
    private String remark;
    private String payWay;
    private String completeTime;

    private String lastRefundDate;
    private double realRefundAmount;
    private double refundShopVoucher;

    /**
     * Public, static and not final, so code anywhere can reassign them, which changes isPaySuccess
     * and getStatusValue globally.
     */
    public static String PAY_SUCCESS = "SUCCESS";
    public static String PAY_INIT = "INIT";
    public static String PAY_REFUND = "REFUND";
    public static String PAY_PAYING = "PAYING";
    public static String PAY_CANCEL = "CANCEL";
    public static String PAY_CLOSE = "CLOSE";
    public static String PAY_REFUNDING = "REFUNDING";
    public static String PAY_FAIL = "FAIL";

}
