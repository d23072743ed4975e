/*
 * Holds the user's investments as a list of InvestorsBean, each with its amounts, rates, finish
 * time and a nested product holding only a title. Unlike the calendar and product beans, nothing
 * here implements Parcelable, so these objects cannot be put into an Intent as they are.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * The user's investments for the my-investments screen.
 */
public class EarnRecDetBean {

    /**
     * May be null when unset, so callers check before iterating.
     */
    private List<InvestorsBean> investors;

    public List<InvestorsBean> getInvestors() {
        return investors;
    }

    public void setInvestors(List<InvestorsBean> investors) {
        this.investors = investors;
    }

    /**
     * Amounts in fen; annualEarnings includes the VIP bonus vipRate (both in percent);
     * finishTime in ms.
     */
    public static class InvestorsBean {

        /**
         * Longs in fen, so an inMoney of 2000000 is 20000 yuan.
         */
        private long inMoney;
        private long clearMoney;
        /**
         * Since vipRate is already counted in, an annualEarnings of 8.5 with a vipRate of 0.5
         * leaves 8.0 percent without the bonus; adding vipRate again would count it twice.
         */
        private double annualEarnings;
        private double vipRate;
        private long finishTime;
        private FixedProductOpenBean fixedProductOpen;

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

        public double getAnnualEarnings() {
            return annualEarnings;
        }

        public void setAnnualEarnings(double annualEarnings) {
            this.annualEarnings = annualEarnings;
        }

        public double getVipRate() {
            return vipRate;
        }

        public void setVipRate(double vipRate) {
            this.vipRate = vipRate;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        public FixedProductOpenBean getFixedProductOpen() {
            return fixedProductOpen;
        }

        public void setFixedProductOpen(FixedProductOpenBean fixedProductOpen) {
            this.fixedProductOpen = fixedProductOpen;
        }

        /**
         * A separate type from CalendarBean's FixedProductOpenBean despite the same name, so one
         * cannot be passed where the other is expected.
         */
        public static class FixedProductOpenBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
