/*
 * Holds one answer of coupons, split into three lists: cash coupons, interest coupons and capital
 * coupons, plus a freshman-product flag. The three coupon classes look alike but type their fields
 * differently: CouponBean keeps status as a String and isAlways as an int, CouponInterestsBean
 * keeps its state as the int couponstatus, and CouponCapitalBean keeps both status and isAlways as
 * Strings. Code that filters or shows coupons must compare each field with the matching type, such
 * as "0".equals(status) but couponstatus == 0.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /User/getCoupons: the user's coupons of one state.
 */
public class CardBean {

    /**
     * An int that stays 0 when unset, so 0 and an absent value cannot be told apart.
     */
    private int buy_freshman_product;
    /**
     * Each list may be null rather than empty when the answer carries no such coupon, so callers
     * check before iterating.
     */
    private List<CouponBean> coupon;
    private List<CouponInterestsBean> couponInterests;
    private List<CouponCapitalBean> coupon_capital;

    public int getBuy_freshman_product() {
        return buy_freshman_product;
    }

    public void setBuy_freshman_product(int buy_freshman_product) {
        this.buy_freshman_product = buy_freshman_product;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public List<CouponInterestsBean> getCouponInterests() {
        return couponInterests;
    }

    public void setCouponInterests(List<CouponInterestsBean> couponInterests) {
        this.couponInterests = couponInterests;
    }

    public List<CouponCapitalBean> getCoupon_capital() {
        return coupon_capital;
    }

    public void setCoupon_capital(List<CouponCapitalBean> coupon_capital) {
        this.coupon_capital = coupon_capital;
    }

    /**
     * Cash coupon: status "0" unused, "2" used, "3" expired; money in fen; isAlways 1 = no end.
     */
    public static class CouponBean {

        private String id;
        /**
         * A String, so test it with equals; status == "2" compares references and can fail even
         * for a matching value.
         */
        private String status;
        private String note;
        /**
         * A money of 500 fen stands for 5 yuan.
         */
        private long money;
        /**
         * Compared as a number here, e.g. isAlways == 1, unlike CouponCapitalBean where the same
         * idea is the String "1".
         */
        private int isAlways;
        private long overTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public int getIsAlways() {
            return isAlways;
        }

        public void setIsAlways(int isAlways) {
            this.isAlways = isAlways;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }
    }

    /**
     * Interest coupon: couponstatus 0 unused, 2 used, 3 expired; interestrate in percent.
     */
    public static class CouponInterestsBean {

        private String id;
        /**
         * Unlike the other two coupon kinds this state is an int, so the test for an unused coupon
         * is couponstatus == 0.
         */
        private int couponstatus;
        private String note;
        /**
         * A value of 1.5 means one and a half percent, not 1.5 times.
         */
        private double interestrate;
        private int isAlways;
        private long overTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCouponstatus() {
            return couponstatus;
        }

        public void setCouponstatus(int couponstatus) {
            this.couponstatus = couponstatus;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getInterestrate() {
            return interestrate;
        }

        public void setInterestrate(double interestrate) {
            this.interestrate = interestrate;
        }

        public int getIsAlways() {
            return isAlways;
        }

        public void setIsAlways(int isAlways) {
            this.isAlways = isAlways;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }
    }

    /**
     * Capital coupon: status as CouponBean; isAlways "1" = no end.
     */
    public static class CouponCapitalBean {

        private String id;
        private String status;
        private String note;
        private long money;
        /**
         * A String here, so "1".equals(isAlways) is the test; copying the int comparison from
         * CouponBean would not compile.
         */
        private String isAlways;
        private long overTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getIsAlways() {
            return isAlways;
        }

        public void setIsAlways(String isAlways) {
            this.isAlways = isAlways;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
            this.overTime = overTime;
        }
    }
}
