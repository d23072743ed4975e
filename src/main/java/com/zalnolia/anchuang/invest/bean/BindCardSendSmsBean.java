/*
 * Holds a reply with a code, a message and a nested AccountBean describing a card record.
 * AccountBean repeats many of BankDetailedBean's fields but with different types: several are
 * Object instead of String, and bankId is an int. Copying values between the two therefore needs
 * casts, toString calls and null checks. There are plain getters and setters only, with no
 * validation.
 */
package com.zalnolia.anchuang.invest.bean;

public class BindCardSendSmsBean {

    /**
     * code is a String, so compare it with equals; a null code means the value was never set.
     */
    private String code;
    private AccountBean account;
    private String msg;

    public String getCode() {
        return code;
    }

    public AccountBean getAccount() {
        return this.account;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * AccountBean is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing BindCardSendSmsBean. It can only be built through one, as outer.new AccountBean(),
     * and its constructor takes that outer instance as a hidden parameter instead of having no
     * arguments.
     */
    public class AccountBean {

        private String id;
        /**
         * bindId, identityType, identityId, registIp, updateTime, brabankName, cityCode,
         * provinceCode and note are typed Object. They accept any value type or null, and in
         * BankDetailedBean brabankName, cityCode and provinceCode are Strings, so copying them
         * needs a check.
         */
        private Object bindId;
        private String type;
        private String bankCode;
        private String bankName;
        /**
         * cardTop, cardLast and bankAccount are independent fields, and nothing keeps the card's
         * first and last segments consistent with the full account number.
         */
        private String cardTop;
        private String cardLast;
        private String bankAccount;
        private String bankAccountName;
        private String phone;
        private String idcard;
        private Object identityType;
        private Object identityId;
        private Object registIp;
        private Object updateTime;
        /**
         * bankId is an int here but a String in BankDetailedBean, and BankBean.id is a long, so
         * comparing the same bank across these classes needs conversion; an int also overflows
         * past 2147483647.
         */
        private int bankId;
        /**
         * insertTime is a long while updateTime is an Object, so the two timestamps cannot be
         * compared without first checking and converting updateTime.
         */
        private long insertTime;
        private Object brabankName;
        private Object cityCode;
        private Object provinceCode;
        private String status;
        /**
         * usersId is a long, matching BankDetailedBean.usersId, so the two compare directly; an
         * unset value reads as 0.
         */
        private long usersId;
        /**
         * transId is a String, like trans_id in BindCardResultBean, so the two are compared with
         * equals.
         */
        private String transId;
        private Object note;

        public String getId() {
            return this.id;
        }

        public Object getBindId() {
            return this.bindId;
        }

        public String getType() {
            return this.type;
        }

        public String getBankCode() {
            return this.bankCode;
        }

        public String getBankName() {
            return this.bankName;
        }

        public String getCardTop() {
            return this.cardTop;
        }

        public String getCardLast() {
            return this.cardLast;
        }

        public String getBankAccount() {
            return this.bankAccount;
        }

        public String getBankAccountName() {
            return this.bankAccountName;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getIdcard() {
            return this.idcard;
        }

        public Object getIdentityType() {
            return this.identityType;
        }

        public Object getIdentityId() {
            return this.identityId;
        }

        public Object getRegistIp() {
            return this.registIp;
        }

        public Object getUpdateTime() {
            return this.updateTime;
        }

        public int getBankId() {
            return this.bankId;
        }

        public long getInsertTime() {
            return this.insertTime;
        }

        public Object getBrabankName() {
            return this.brabankName;
        }

        public Object getCityCode() {
            return this.cityCode;
        }

        public Object getProvinceCode() {
            return this.provinceCode;
        }

        public String getStatus() {
            return this.status;
        }

        public long getUsersId() {
            return this.usersId;
        }

        public String getTransId() {
            return this.transId;
        }

        public Object getNote() {
            return this.note;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBindId(Object bindId) {
            this.bindId = bindId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCardTop(String cardTop) {
            this.cardTop = cardTop;
        }

        public void setCardLast(String cardLast) {
            this.cardLast = cardLast;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setBankAccountName(String bankAccountName) {
            this.bankAccountName = bankAccountName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIdentityType(Object identityType) {
            this.identityType = identityType;
        }

        public void setIdentityId(Object identityId) {
            this.identityId = identityId;
        }

        public void setRegistIp(Object registIp) {
            this.registIp = registIp;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public void setBrabankName(Object brabankName) {
            this.brabankName = brabankName;
        }

        public void setCityCode(Object cityCode) {
            this.cityCode = cityCode;
        }

        public void setProvinceCode(Object provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsersId(long usersId) {
            this.usersId = usersId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public void setNote(Object note) {
            this.note = note;
        }
    }
}
