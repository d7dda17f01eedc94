package com.rennelio.customer.ivcvc.bean;

/**
 * One row of the self-order list: type 1 an order's header, 0 one of its goods, 2 its footer.
 * isRefund: 0 refundable, 1 free (no refund), 2 refunded.
 */
public class ListVO {
    public int orderType;
    public int type;
    public String OrdersCode;
    public String TakeNumber;
    public String TotalPrice;
    public String RealPrice;
    public String LessMoney;
    public String AddTime;
    public String LboxFee;
    public String refundAmount;
    public String GoodsName;
    public String Price;
    public String Num;
    public String Tags;
    public int isRefund;
    public String id;
    public String Remark;
}
