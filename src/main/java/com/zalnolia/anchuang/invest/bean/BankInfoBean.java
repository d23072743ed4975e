/*
 * Wraps a single bound-card record under info; getInfo returns null until setInfo is called.
 */
package com.zalnolia.anchuang.invest.bean;

public class BankInfoBean {

    private BankDetailedBean info;

    public BankDetailedBean getInfo() {
        return info;
    }

    public void setInfo(BankDetailedBean info) {
        this.info = info;
    }
}
