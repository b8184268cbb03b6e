/*
 * Validates 18-character ID numbers by region prefix, birth date and weighted check character, and
 * validates bank card numbers by length and the Luhn sum.
 */
package com.calnotro.news.utils;

import java.util.Calendar;

/**
 * 身份证号、银行卡号校验
 */
public class InformationCheck {

    //省级行政区代码（身份证前两位）
    private static final String[] AREA_CODES = {
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"
    };

    //前17位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    //余数 0-10 对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public InformationCheck() {
    }

    /**
     * 18位身份证号校验：地区码、出生日期、校验码（最后一位可为X）
     */
    public boolean isLegalId(String id) {
        if (id == null || id.length() != 18) {
            return false;
        }
        // Only the first 17 characters must be digits; the last one is compared with the check
        // code further down, which also allows X.
        for (int i = 0; i < 17; i++) {
            if (id.charAt(i) < '0' || id.charAt(i) > '9') {
                return false;
            }
        }

        //地区码
        String area = id.substring(0, 2);
        boolean areaOk = false;
        for (String code : AREA_CODES) {
            if (code.equals(area)) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return false;
        }

        //出生日期
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        if (!isLegalDate(year, month, day)) {
            return false;
        }

        //校验码
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        char last = Character.toUpperCase(id.charAt(17));
        // The weighted digit sum modulo 11 picks the expected character. For example, a remainder
        // of 2 requires X, and toUpperCase lets a lowercase x pass.
        return last == CHECK_CODES[sum % 11];
    }

    /**
     * 出生日期：1900年以后、不晚于今天的真实日期
     */
    private boolean isLegalDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so getActualMaximum sees only the given year and month;
        // for example, February 2000 allows 29 days.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The date at midnight is compared with now, so someone born today passes and any later
        // day fails.
        return !calendar.after(Calendar.getInstance());
    }

    /**
     * 银行卡号校验（Luhn算法）
     */
    public boolean checkBankCard(String cardNumber) {
        // Spaces and separators are not stripped, so a formatted number fails on its length or on
        // its first non-digit.
        if (cardNumber == null || cardNumber.length() < 13 || cardNumber.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        //从最后一位（校验位）往前
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            char c = cardNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int n = c - '0';
            // Every second digit from the right is doubled, with 9 taken off results above 9.
            // Example: 4111111111111111 gives 8 from the undoubled ones, 14 from the seven doubled
            // ones and 8 from the doubled 4, for 30, which is valid.
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
