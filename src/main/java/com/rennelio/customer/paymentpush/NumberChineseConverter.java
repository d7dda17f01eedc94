/*
 * Turns digit strings into Chinese numerals for payment text. toChineseDigits maps each digit on
 * its own. toChineseAmount reads the integer part as a Chinese number, with place units inside
 * each four-digit group and the large-group units between groups.
 */
package com.rennelio.customer.paymentpush;

import java.math.BigDecimal;

public class NumberChineseConverter {

    /**
     * Each character goes through Integer.decode to index ch, so "0375" becomes 零三七五, and any
     * non-digit throws NumberFormatException.
     */
    public String toChineseDigits(String number) {

        char[] numArr = number.toCharArray();
        char[] ch = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        String returnStr = "";
        for (int i = 0; i < numArr.length; i++) {
            returnStr += ch[Integer.decode(String.valueOf(numArr[i]))];
        }

        return returnStr;
    }

    public String toChineseAmount(String amount) {
        // The fraction is dropped, so "12.99" gives 12. intValueExact throws ArithmeticException
        // beyond int range, which caps input at 10 digits and keeps maxunitNumb at 2 or less.
        int iNumber = new BigDecimal(amount.trim()).toBigInteger().intValueExact();
        char[] tens = {'十', '百', '千'};
        char[] maxunit = {'万', '亿'};

        char[] ch = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        String number = String.valueOf(iNumber);
        String returnStr = "";
        if (number.equals("0")) {
            returnStr = "零";
        } else {
            char[] numArr = number.toCharArray();
            // zeroIndex counts zeros in a row. zeroNumber marks one pending 零 that is written only
            // before the next nonzero digit, so a run of zeros produces a single 零.
            int zeroIndex = 0;
            boolean zeroNumber = false;
            for (int i = 0; i < numArr.length; i++) {
                int modIndex = (numArr.length - i - 1) % 4;//是个，十，百，千的哪一位
                int maxunitNumb = (numArr.length - i - 1) / 4;//0个，1//万，2//亿
                if (numArr[i] == '0') {
                    zeroIndex++;
                    // A zero at a group boundary still writes the group unit while fewer than four
                    // zeros have run. For 100000 this gives 一十万.
                    if (modIndex == 0 && maxunitNumb > 0 && zeroIndex < 4) {
                        char unit = maxunit[maxunitNumb - 1];//获取万和亿
                        zeroNumber = false;
                        returnStr += unit;
                    } else {
                        zeroNumber = true;
                    }
                } else {
                    // For 10010 this gives 一万零一十, and for 1005 it gives 一千零五.
                    if (zeroNumber) {
                        returnStr += ch[0];
                        zeroNumber = false;
                    }
                    returnStr += String.valueOf(ch[numArr[i] - '0']);
                    zeroIndex = 0;
                    if (modIndex > 0) {
                        char unit = tens[modIndex - 1];
                        returnStr += unit;
                    }
                    if (modIndex == 0 && maxunitNumb > 0) {
                        char unit = maxunit[maxunitNumb - 1];
                        returnStr += unit;
                        zeroIndex = 0;
                    }
                }
            }
        }

        return returnStr;
    }


}
