/*
 * Holds the bank list of one answer as a list of BankBean objects.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /Views/getBankList.
 */
public class BankListBean {

    private List<BankBean> banks;

    public List<BankBean> getBanks() {
        return banks;
    }

    public void setBanks(List<BankBean> banks) {
        this.banks = banks;
    }
}
