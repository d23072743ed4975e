/*
 * Represents a user's bound card: holder name, account number with its first and last segments,
 * phone, ID number, region codes, status and a nested BankBean carrying the bank's own data.
 * BankInfoBean wraps one of these under info. Every field is set independently, and no setter
 * checks or derives another field.
 */
package com.zalnolia.anchuang.invest.bean;

public class BankDetailedBean {

    /**
     * id and bankId are Strings while usersId is a long and BankBean.id is a long, so matching
     * bankId to a BankBean needs a conversion.
     */
    private String id;
    private long usersId;
    private String bankId;
    private String bankAccount;
    private String bankAccountName;
    private String phone;
    /**
     * idcard and phone are plain strings. toString is not overridden, so the default
     * Object.toString prints only the class name and hash, not these values.
     */
    private String idcard;
    private String status;
    /**
     * May be null when no bank record was attached, so guard it before calling its getters.
     */
    private BankBean bank;
    private String cityCode;
    private String provinceCode;
    private String brabankName;
    /**
     * cardTop and cardLast are stored apart from bankAccount, so setting bankAccount does not
     * update them, and they can disagree if only one is changed.
     */
    private String cardTop;
    private String cardLast;
    private String note;

    public BankBean getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBrabankName() {
        return brabankName;
    }

    public String getCardLast() {
        return cardLast;
    }

    public String getCardTop() {
        return cardTop;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getStatus() {
        return status;
    }

    public long getUsersId() {
        return usersId;
    }

    public void setUsersId(long usersId) {
        this.usersId = usersId;
    }

    public void setBank(BankBean bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBrabankName(String brabankName) {
        this.brabankName = brabankName;
    }

    public void setCardLast(String cardLast) {
        this.cardLast = cardLast;
    }

    public void setCardTop(String cardTop) {
        this.cardTop = cardTop;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
