/*
 * Parsed reply for the user's bank card list: code and message give the outcome, and bank holds
 * one BankBean per card. BankCardAdapter turns each BankBean into a row, reading its name, number,
 * logo URL and colour.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * The user's bank cards. With none, code is "500" and message tells why; BANK_TYPE_COLOR
 * is a "#RRGGBB" text.
 */
public class BankCardBean {

    private String code;
    private String message;
    /**
     * Left null when the reply carries no bank field.
     */
    private List<BankBean> bank;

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

    public List<BankBean> getBank() {
        return bank;
    }

    public void setBank(List<BankBean> bank) {
        this.bank = bank;
    }

    /**
     * One card. BANK_NUMBER is masked to its last four characters only when shown, BANK_TYPE_URL
     * is a logo loaded with Glide, and BANK_TYPE_COLOR becomes the card background.
     * BankCardAdapter does not read BANK_ID.
     */
    public static class BankBean {

        private String BANK_ID;
        private String BANK_NAME;
        private String BANK_NUMBER;
        private String BANK_TYPE_URL;
        private String BANK_TYPE_COLOR;

        public String getBANK_ID() {
            return BANK_ID;
        }

        public void setBANK_ID(String BANK_ID) {
            this.BANK_ID = BANK_ID;
        }

        public String getBANK_NAME() {
            return BANK_NAME;
        }

        public void setBANK_NAME(String BANK_NAME) {
            this.BANK_NAME = BANK_NAME;
        }

        public String getBANK_NUMBER() {
            return BANK_NUMBER;
        }

        public void setBANK_NUMBER(String BANK_NUMBER) {
            this.BANK_NUMBER = BANK_NUMBER;
        }

        public String getBANK_TYPE_URL() {
            return BANK_TYPE_URL;
        }

        public void setBANK_TYPE_URL(String BANK_TYPE_URL) {
            this.BANK_TYPE_URL = BANK_TYPE_URL;
        }

        public String getBANK_TYPE_COLOR() {
            return BANK_TYPE_COLOR;
        }

        public void setBANK_TYPE_COLOR(String BANK_TYPE_COLOR) {
            this.BANK_TYPE_COLOR = BANK_TYPE_COLOR;
        }
    }
}
