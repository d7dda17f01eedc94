/*
 * Mirrors a grouped order-summary reply. Overall counts are plain ints, and each money total is a
 * nested object holding a Double value with zero, negative and positive flags. detailMap breaks
 * the results down per pay channel: each channel has success and refund counts, a channel
 * description, and its own success and refund amount objects. Every nested class is a non-static
 * inner class that implements Serializable. Java serialization therefore writes each one together
 * with its enclosing instance, so the whole tree is written together.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class GroupQueryInfo implements Serializable{

    /**
     * These are Boolean wrappers that stay null when the reply omits them, so unboxing a missing
     * hasResult or displayDetail throws NullPointerException.
     */
    public Boolean hasResult;
    public Boolean displayDetail;
    /**
     * Each amount object is null when its key is missing, so read value only after a null check.
     */
    public OrderAmount orderAmount;//订单金额
    public ShopDiscountAmount shopDiscountAmount;//店铺优惠总金额
    public DlbDiscountAmount dlbDiscountAmount;//多笔哒优惠总金额
    public SalesFee salesFee;//手续费总金额
    public RefundOrderAmount refundOrderAmount;//退款额
    public RealPay realPay;//实收扣费
    public SuccessOrderAmount successOrderAmount;//成功订单总金额
    /**
     * The int counts read 0 when absent, unlike the amount objects above, which stay null.
     */
    public int orderCount;//订单总数
    public int shopDiscountCount;//店铺优惠单数
    public int dlbDiscountCount;//多笔哒优惠单数
    public int refundOrderCount;//退款订单数

    /**
     * successOrderCount pairs with successOrderAmount, in the same way that refundOrderCount pairs
     * with refundOrderAmount.
     */
    public int successOrderCount;//成功订单数
    public DetailMap detailMap;//微信,支付宝 明细

    /**
     * The seven outer amount classes share the same four fields but are separate types. The flags
     * carry the sign of value as sent, and nothing here checks that they agree with it.
     */
    public class SuccessOrderAmount implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class RealPay implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class RefundOrderAmount implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class SalesFee implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class DlbDiscountAmount implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class ShopDiscountAmount implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    public class OrderAmount implements Serializable {
        public Boolean zero;
        public Double value;
        public Boolean negative;
        public Boolean positive;
    }

    /**
     * There are five channels, and each field name equals its type name; a channel missing from
     * the reply leaves its field null.
     */
    public class DetailMap implements Serializable {
        public DLBWX DLBWX;
        public ZFB ZFB;
        public WFT WFT;
        public JD JD;
        public WFTALIPAY WFTALIPAY;
        /**
         * The five channel classes have identical shapes but no common type, so per-channel code
         * must handle each one separately.
         */
        public class WFT implements Serializable {
            public int successCount;
            public int refundCount;
            public String payTunnelDesc;
            public SuccessAmount successAmount;
            public RefundAmount refundAmount;

            /**
             * Each channel nests its own SuccessAmount and RefundAmount, distinct from the outer
             * amount classes despite having the same fields.
             */
            public class SuccessAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }

            public class RefundAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }
        }
        /**
         * Same layout as WFT: counts, description, and success and refund amounts.
         */
        public class ZFB implements Serializable {
            public int successCount;
            public int refundCount;
            public String payTunnelDesc;
            public SuccessAmount successAmount;
            public RefundAmount refundAmount;
            public class SuccessAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }

            public class RefundAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }
        }
        /**
         * Same layout as the other channels, with its own nested amount types.
         */
        public class WFTALIPAY implements Serializable {
            public int successCount;
            public int refundCount;
            public String payTunnelDesc;
            public SuccessAmount successAmount;
            public RefundAmount refundAmount;

            public class SuccessAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }

            public class RefundAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }
        }
        /**
         * Same layout as the other channels; an int count reads 0 while an absent amount stays
         * null.
         */
        public class JD implements Serializable {
            public int successCount;
            public int refundCount;
            public String payTunnelDesc;
            public SuccessAmount successAmount;
            public RefundAmount refundAmount;

            public class SuccessAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }

            public class RefundAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }
        }
        /**
         * Same layout as the other channels, with its own nested amount types.
         */
        public class DLBWX implements Serializable {
            public int successCount;
            public int refundCount;
            public String payTunnelDesc;
            public SuccessAmount successAmount;
            public RefundAmount refundAmount;

            public class SuccessAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }

            public class RefundAmount implements Serializable {
                public Boolean zero;
                public Double value;
                public Boolean negative;
                public Boolean positive;
            }
        }

    }


}
