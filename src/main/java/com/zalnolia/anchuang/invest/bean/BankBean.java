/*
 * Describes one bank: id, code, name, a URI and three transfer limits, using plain getters and
 * setters with no validation.
 */
package com.zalnolia.anchuang.invest.bean;

public class BankBean {

    private long id;
    private String bankCode;
    private String bankName;
    private String bankUri;
    /**
     * The single, daily and monthly limits are kept as Strings, so callers must parse them before
     * comparing amounts. No number format is enforced, and an empty or null value passes through
     * unchanged.
     */
    private String limitSingle;
    private String limitDay;
    private String limitMonth;
    private String status;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankUri() {
        return bankUri;
    }

    public long getId() {
        return id;
    }

    public String getLimitDay() {
        return limitDay;
    }

    public String getLimitMonth() {
        return limitMonth;
    }

    public String getLimitSingle() {
        return limitSingle;
    }

    public String getStatus() {
        return status;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankUri(String bankUri) {
        this.bankUri = bankUri;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLimitDay(String limitDay) {
        this.limitDay = limitDay;
    }

    public void setLimitMonth(String limitMonth) {
        this.limitMonth = limitMonth;
    }

    public void setLimitSingle(String limitSingle) {
        this.limitSingle = limitSingle;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
