/*
 * Wraps the repayment list in two levels, CalendarBean then InvestorsFixBean, so callers read it
 * as getInvestorsFix().getInvestorsOpens(). Each InvestorsOpensBean and its nested
 * FixedProductOpenBean can be written to and rebuilt from a Parcel, which is how a repayment
 * crosses from the list to the detail screen. Both Parcel constructors read their fields in the
 * same order that writeToParcel writes them.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The repayments for the repayment calendar.
 */
public class CalendarBean {

    /**
     * Stays null until set, so getInvestorsFix() needs a null check before the list is read.
     */
    private InvestorsFixBean investorsFix;

    public InvestorsFixBean getInvestorsFix() {
        return investorsFix;
    }

    public void setInvestorsFix(InvestorsFixBean investorsFix) {
        this.investorsFix = investorsFix;
    }

    public static class InvestorsFixBean {

        /**
         * May be null, not only empty, when nothing has set it.
         */
        private List<InvestorsOpensBean> investorsOpens;

        public List<InvestorsOpensBean> getInvestorsOpens() {
            return investorsOpens;
        }

        public void setInvestorsOpens(List<InvestorsOpensBean> investorsOpens) {
            this.investorsOpens = investorsOpens;
        }

        /**
         * One repayment: inMoney and clearMoney in fen, clearTime in ms. Parcelable: the detail
         * screen gets it as extra "bean".
         */
        public static class InvestorsOpensBean implements Parcelable {

            /**
             * These three longs stay 0 unless set; a clearMoney of 150000 fen is 1500 yuan.
             */
            private long inMoney;
            private long clearMoney;
            private long clearTime;
            private FixedProductOpenBean fixedProductOpen;

            public InvestorsOpensBean() {
            }

            /**
             * Reads inMoney, clearMoney, clearTime, then the product, in the exact order of
             * writeToParcel; swapping two reads would silently move one long into another field.
             */
            protected InvestorsOpensBean(Parcel in) {
                inMoney = in.readLong();
                clearMoney = in.readLong();
                clearTime = in.readLong();
                // writeParcelable stores the class name with the object and accepts null, so a
                // repayment with no product comes back with a null fixedProductOpen.
                fixedProductOpen = in.readParcelable(FixedProductOpenBean.class.getClassLoader());
            }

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

            public FixedProductOpenBean getFixedProductOpen() {
                return fixedProductOpen;
            }

            public void setFixedProductOpen(FixedProductOpenBean fixedProductOpen) {
                this.fixedProductOpen = fixedProductOpen;
            }

            /**
             * Returns 0 because no file descriptors are written into the Parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(inMoney);
                dest.writeLong(clearMoney);
                dest.writeLong(clearTime);
                // Passing flags on lets the nested bean honour the same write flags as its parent.
                dest.writeParcelable(fixedProductOpen, flags);
            }

            /**
             * Android looks up this static field by the name CREATOR to rebuild the bean from an
             * Intent extra.
             */
            public static final Creator<InvestorsOpensBean> CREATOR = new Creator<InvestorsOpensBean>() {
                @Override
                public InvestorsOpensBean createFromParcel(Parcel in) {
                    return new InvestorsOpensBean(in);
                }

                @Override
                public InvestorsOpensBean[] newArray(int size) {
                    return new InvestorsOpensBean[size];
                }
            };

            /**
             * Only the title travels; any other product data must be added to both the Parcel
             * constructor and writeToParcel in matching positions.
             */
            public static class FixedProductOpenBean implements Parcelable {

                private String title;

                public FixedProductOpenBean() {
                }

                protected FixedProductOpenBean(Parcel in) {
                    // readString returns null when writeString was given null, so a missing title
                    // survives the round trip as null.
                    title = in.readString();
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title);
                }

                public static final Creator<FixedProductOpenBean> CREATOR = new Creator<FixedProductOpenBean>() {
                    @Override
                    public FixedProductOpenBean createFromParcel(Parcel in) {
                        return new FixedProductOpenBean(in);
                    }

                    @Override
                    public FixedProductOpenBean[] newArray(int size) {
                        return new FixedProductOpenBean[size];
                    }
                };
            }
        }
    }
}
