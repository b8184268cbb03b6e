/*
 * Holds a wallet reply: status code, message, the balance and the total income as text, and a list
 * of income records. Each record has a time, an amount and a running balance as text, plus two int
 * codes described on DataListBean. Because the amounts are text, any sum or comparison needs
 * parsing by the caller, and a missing or malformed amount only fails there.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * Balance, total income and the income records. Amounts are text; INCOME_TITLE and
 * INCOME_STATU are int and read 0 when unset.
 */
public class IncomeBean {

    private String code;
    private String message;
    private String yeMoney;
    private String sumSyMoney;
    private List<DataListBean> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getYeMoney() {
        return yeMoney;
    }

    public void setYeMoney(String yeMoney) {
        this.yeMoney = yeMoney;
    }

    public String getSumSyMoney() {
        return sumSyMoney;
    }

    public void setSumSyMoney(String sumSyMoney) {
        this.sumSyMoney = sumSyMoney;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * INCOME_TITLE: 1 to 3 network degree, 4 withdrawal. INCOME_STATU: 1 in, 2 out.
     */
    public static class DataListBean {

        private String INCOME_TIME;
        /**
         * Value 0 lies outside both code ranges, 1 to 4 here and 1 to 2 for INCOME_STATU, so any
         * label or sign lookup over these fields must also cover 0.
         */
        private int INCOME_TITLE;
        private int INCOME_STATU;
        private String INCOME_MONEY;
        /**
         * Balance after this record, as text, kept per record and separate from yeMoney at the top
         * of the reply.
         */
        private String INCOME_YE_ALL_MONEY;

        public String getINCOME_TIME() {
            return INCOME_TIME;
        }

        public void setINCOME_TIME(String INCOME_TIME) {
            this.INCOME_TIME = INCOME_TIME;
        }

        public int getINCOME_TITLE() {
            return INCOME_TITLE;
        }

        public void setINCOME_TITLE(int INCOME_TITLE) {
            this.INCOME_TITLE = INCOME_TITLE;
        }

        public int getINCOME_STATU() {
            return INCOME_STATU;
        }

        public void setINCOME_STATU(int INCOME_STATU) {
            this.INCOME_STATU = INCOME_STATU;
        }

        public String getINCOME_MONEY() {
            return INCOME_MONEY;
        }

        public void setINCOME_MONEY(String INCOME_MONEY) {
            this.INCOME_MONEY = INCOME_MONEY;
        }

        public String getINCOME_YE_ALL_MONEY() {
            return INCOME_YE_ALL_MONEY;
        }

        public void setINCOME_YE_ALL_MONEY(String INCOME_YE_ALL_MONEY) {
            this.INCOME_YE_ALL_MONEY = INCOME_YE_ALL_MONEY;
        }
    }
}
