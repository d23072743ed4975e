/*
 * Holds one page of settled investments as a list of InvestorOpenBean items, each with the sum put
 * in, the sum paid back and the time it was paid back.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /User/getInvestorProfits: the settled investments, one page.
 */
public class InvestorBean {

    private List<InvestorOpenBean> investorsOpens;

    public List<InvestorOpenBean> getInvestorsOpens() {
        return investorsOpens;
    }

    public void setInvestorsOpens(List<InvestorOpenBean> investorsOpens) {
        this.investorsOpens = investorsOpens;
    }

    /**
     * inMoney invested and clearMoney paid back, in fen; clearTime in ms.
     */
    public static class InvestorOpenBean {

        /**
         * All three are longs, so an item's gain can be found as clearMoney minus inMoney in fen:
         * 100000 in and 104500 back gives 4500 fen, which is 45.00 yuan.
         */
        private long inMoney;
        private long clearMoney;
        private long clearTime;

        public long getInMoney() {
            return inMoney;
        }

        public void setInMoney(long inMoney) {
            this.inMoney = inMoney;
        }

        public long getClearMoney() {
            return clearMoney;
        }

        public void setClearMoney(long clearMoney) {
            this.clearMoney = clearMoney;
        }

        public long getClearTime() {
            return clearTime;
        }

        public void setClearTime(long clearTime) {
            this.clearTime = clearTime;
        }
    }
}
