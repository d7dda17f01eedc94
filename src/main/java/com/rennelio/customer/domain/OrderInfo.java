/*
 * Holds one order's amounts, times, identifiers and status, and formats them for display. Amount
 * getters render doubles with two decimals, and most string getters replace null or empty with
 * "--". Time getters parse a numeric timestamp string and pass it to DateFormatUtils.
 * getStatusValue maps a status code to a label; it can be called statically, or on an instance
 * through getPayStatusValue.
 */
package com.rennelio.customer.domain;

import android.text.TextUtils;

import com.rennelio.customer.utils.DateFormatUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class OrderInfo implements Serializable{

	private static final long serialVersionUID = -1618073301956414196L;

	private double payAmount;// 应收钱
	private String gmtCreate;// 创建时间
    private String remark; // 说明
    private String requestNum; //订单号
    private String refundTime; //退款时间
    private String operator; //操作员
    private double dlbVoucher;      //多笔哒券
   	private double shopVoucher;      //商家券
    private String num;            //流水号
    private double amount;//账单金额
    private String status; //交易状态：INIT,SUCCESS,REFUND,PAYING,CANCEL,CLOSE
    private String bankTradeNum; //银行订单号
    private String payWay; //支付通道
   	private String refundBankTradeNum;      //退款号
	private String shopName;
	
	
	/**
	 * These are the codes matched by isPaySuccess and getStatusValue, where CANCEL and CLOSE share
	 * one label.
	 */
	public static String PAY_SUCCESS   = "SUCCESS";
	public static String PAY_INIT      = "INIT";
	public static String PAY_REFUND    = "REFUND";
	public static String PAY_PAYING    = "PAYING";
	public static String PAY_CANCEL    = "CANCEL";
	public static String PAY_CLOSE     = "CLOSE";
	public static String PAY_REFUNDING = "REFUNDING";
	
	
	public String getPayAmount() {
		return formatAmount(this.payAmount);
	}
	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}
	
	public String getCreateTime() {
		return filterEmpty(this.gmtCreate);
	}
	
	/**
	 * A null or empty gmtCreate shows "--". Otherwise the string is parsed with Long.valueOf,
	 * which throws NumberFormatException if it is not a plain decimal number.
	 */
	public String getCreateTimeValue() {
		return TextUtils.isEmpty(this.gmtCreate) ? "--"
				: DateFormatUtils.formatTimestamp(Long.valueOf(this.gmtCreate));

	}

	/**
	 * Same as getCreateTimeValue, but uses the short format.
	 */
	public String getCreateTimeValueWithoutYear() {
		return TextUtils.isEmpty(this.gmtCreate) ? "--"
				: DateFormatUtils.formatShortTimestamp(Long.valueOf(this.gmtCreate));

	}
	
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	
	
	public String getRequestNum() {
		return filterEmpty(this.requestNum);
	}
			
	public void setRequestNum(String requestNum) {
		this.requestNum = requestNum;
	}
			
	public String getOperator() {
		return filterEmpty(this.operator);
	}
			
	public void setOperator(String operator) {
		this.operator = operator;
	}
			
	public String getDlbVoucher() {
		return formatAmount(this.dlbVoucher);
	}
			
	public void setDlbVoucher(double dlbVoucher) {
		this.dlbVoucher = dlbVoucher;
	}
	
	
	public String getShopVoucher() {
		return formatAmount(this.shopVoucher);
	}
	
	public void setShopVoucher(double shopVoucher) {
		this.shopVoucher = shopVoucher;
	}
	
	public String getAmount() {
		return formatAmount(this.amount);
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}


	/**
	 * The comparison handles a null status, so an order with no status is not a success.
	 */
	public boolean isPaySuccess() {
		return (this.status != null && this.status.equals(PAY_SUCCESS));
	}
	
	public String getPayStatusValue() {
		return getStatusValue(this.status);
	}

	public String getStatus() {
		return filterEmpty(this.status);
	}
			
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	public String getNum() {
		return filterEmpty(this.num);
	}
	
	public void setNum(String num) {
		this.num = num;
	}

	public String getBankTradeNum() {
		return filterEmpty(this.bankTradeNum);
	}
			
	public void setBankTradeNum(String bankTradeNum) {
		this.bankTradeNum = bankTradeNum;
	}
	
	public String getRefundBankTradeNum() {
		return filterEmpty(this.refundBankTradeNum);
	}
	
	public void setRefundBankTradeNum(String refundBankTradeNum) {
		this.refundBankTradeNum = refundBankTradeNum;
	}
	
	public String getShopName() {
		return filterEmpty(this.shopName);
	}
			
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	/**
	 * Returns the raw field, possibly null, whereas getCreateTime gives "--".
	 */
	public String getGmtCreate() {
		return this.gmtCreate;
	}
	
	/**
	 * Returns the raw field, possibly null; getFormatRefundTime gives the display form.
	 */
	public String getRefundTime() {
		return this.refundTime;
	}

	/**
	 * Same parsing as getCreateTimeValue, with the same NumberFormatException on text that is not
	 * a number.
	 */
	public String getFormatRefundTime() {
		return TextUtils.isEmpty(this.refundTime) ? "--"
				: DateFormatUtils.formatTimestamp(Long.valueOf(this.refundTime));
	}
	
	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}
	
	public String getRemark() {
		return filterEmpty(this.remark);
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getPayWay() {
		return filterEmpty(this.payWay);
	}
	
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
	

	
	/**
	 * Null gives the unknown label. Otherwise codes are tested in the order SUCCESS, INIT, REFUND,
	 * PAYING, CANCEL or CLOSE, then REFUNDING. Any other text, including lowercase "success",
	 * falls to the unknown label because equals is case-sensitive.
	 */
	public static String getStatusValue(String statusStr) {
		if (statusStr == null) return "状态未知";
		return statusStr.equals(PAY_SUCCESS)? "支付成功" :
					(statusStr.equals(PAY_INIT) ? "未支付" :
						(statusStr.equals(PAY_REFUND) ? "已退款" :
							(statusStr.equals(PAY_PAYING) ? "支付中" :
								( ( statusStr.equals(PAY_CANCEL) | statusStr.equals(PAY_CLOSE) )? "交易关闭" :
									(statusStr.equals(PAY_REFUNDING) ? "正在退款" : "状态未知" )
			))));
	}
	
	/**
	 * Both null and "" give "--", but a single space is kept, because TextUtils.isEmpty only
	 * checks for null or length zero.
	 */
	private String filterEmpty(String orginal) {
		return TextUtils.isEmpty(orginal) ? "--" : orginal;
	}
	
	/**
	 * The "0.00" pattern always shows two decimals and a leading zero, so 0.5 becomes "0.50" and
	 * 12 becomes "12.00". Extra digits are rounded in HALF_EVEN mode. The separator follows the
	 * default locale.
	 */
	private String formatAmount(double amount) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(amount);//format 返回的是字符串
	}
}
