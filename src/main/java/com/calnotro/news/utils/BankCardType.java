/*
 * Strips non-digits from the card number once, then classifies the card by its leading digits. The
 * narrower UnionPay credit ranges are checked before the broader debit ones.
 */
package com.calnotro.news.utils;

/**
 * 根据卡号前几位（BIN）判断卡的种类
 * 简单规则：国际卡组织号段和银联 625/628 号段为信用卡，其余银联 62、60 号段为储蓄卡
 */
public class BankCardType {

    private String cardNumber;

    public BankCardType(String cardNumber) {
        //只保留数字
        this.cardNumber = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
    }

    public String getCardType() {
        if (cardNumber.length() < 6) {
            return "未知卡";
        }
        // Parsing cannot fail here: only digits remain, and there are at least six of them.
        int two = Integer.parseInt(cardNumber.substring(0, 2));
        int three = Integer.parseInt(cardNumber.substring(0, 3));
        int four = Integer.parseInt(cardNumber.substring(0, 4));

        //银联信用卡号段
        if (three == 625 || three == 628) {
            return "信用卡";
        }
        //银联借记卡号段（62，及 60 如中国银行 601382；6011 不是）
        if (two == 62 || (two == 60 && four != 6011)) {
            return "储蓄卡";
        }
        //Visa 4、MasterCard 51-55 / 2221-2720、JCB 35、美国运通 34/37
        if (cardNumber.charAt(0) == '4' || (two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)
                || two == 35 || two == 34 || two == 37) {
            return "信用卡";
        }
        // Example: a number starting 6011 skips the 60 rule, matches no credit prefix and ends
        // here.
        return "银行卡";
    }
}
