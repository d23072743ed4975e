/*
 * Holds one page of fund records as a list of InfoBean. Each InfoBean carries both its own fields
 * and Parcel support, so a tapped record can be handed whole to its detail screen. The Parcel
 * constructor and writeToParcel must list the eleven fields in the same order, and any new field
 * must be added to both at the same position.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /pay/getFundRecord: one page of fund records.
 */
public class DealDetailBean {

    /**
     * Null rather than empty if nothing set it, so a page loader should check before appending it.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * type cz, tx, tz or back; status "0" money in, "1" money out; money and usersCost in fen;
     * times in ms. Parcelable: the detail screen gets it as "bean".
     */
    public static class InfoBean implements Parcelable {

        /**
         * Strings, so code picking a label by type or status compares with equals, e.g.
         * "tx".equals(type).
         */
        private String type;
        private String status;
        /**
         * Both amounts are fen as longs; a money of 1000050 is 10000.50 yuan.
         */
        private long money;
        private String flowId;
        private String operateStatus;
        private long insertTime;
        private String note;
        /**
         * Stays 0 when not set, which a screen shows the same as a zero charge.
         */
        private long usersCost;
        private String cashBank;
        private long chargeTime;
        private long accountTime;

        public InfoBean() {
        }

        /**
         * The reads alternate between readString and readLong exactly as writeToParcel writes
         * them; reading a long where a String was written throws off every field after it.
         */
        protected InfoBean(Parcel in) {
            type = in.readString();
            status = in.readString();
            money = in.readLong();
            flowId = in.readString();
            operateStatus = in.readString();
            insertTime = in.readLong();
            // readString gives back null for a null that was written, so note and cashBank may
            // still be null after the trip.
            note = in.readString();
            usersCost = in.readLong();
            cashBank = in.readString();
            chargeTime = in.readLong();
            accountTime = in.readLong();
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public String getOperateStatus() {
            return operateStatus;
        }

        public void setOperateStatus(String operateStatus) {
            this.operateStatus = operateStatus;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public long getUsersCost() {
            return usersCost;
        }

        public void setUsersCost(long usersCost) {
            this.usersCost = usersCost;
        }

        public String getCashBank() {
            return cashBank;
        }

        public void setCashBank(String cashBank) {
            this.cashBank = cashBank;
        }

        public long getChargeTime() {
            return chargeTime;
        }

        public void setChargeTime(long chargeTime) {
            this.chargeTime = chargeTime;
        }

        public long getAccountTime() {
            return accountTime;
        }

        public void setAccountTime(long accountTime) {
            this.accountTime = accountTime;
        }

        /**
         * 0 because the Parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor: type, status, money, flowId, operateStatus,
            // insertTime, note, usersCost, cashBank, chargeTime, accountTime.
            dest.writeString(type);
            dest.writeString(status);
            dest.writeLong(money);
            dest.writeString(flowId);
            dest.writeString(operateStatus);
            dest.writeLong(insertTime);
            dest.writeString(note);
            dest.writeLong(usersCost);
            dest.writeString(cashBank);
            dest.writeLong(chargeTime);
            dest.writeLong(accountTime);
        }

        /**
         * Android finds this field by name when rebuilding the extra, so it must stay public,
         * static and named CREATOR.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }
}
