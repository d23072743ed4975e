/*
 * Carries the outcome of a purchase call and, being Parcelable, moves it whole to the next screen.
 * The Parcel constructor and writeToParcel keep the same order of six fields, four Strings then an
 * int and a long, and any change has to keep both sides in step.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of /pay/fixpro and /pay/freshpro: code "success", msg; isFresh "true" on the first
 * investment; uplevel "true" with the new level toLevel; initMoney the returned money in fen.
 * Parcelable: the pay result screen gets it as "result".
 */
public class TradeResBean implements Parcelable {

    private String code;
    private String msg;
    /**
     * isFresh and uplevel hold text, not booleans, so a check has to compare them with "true" and
     * treat null as not set.
     */
    private String isFresh;
    private String uplevel;
    /**
     * toLevel is an int while IndexLoginBean keeps level as a String, so comparing the two needs a
     * conversion, such as "3" to 3.
     */
    private int toLevel;
    private long initMoney;

    public TradeResBean() {
    }

    protected TradeResBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        isFresh = in.readString();
        uplevel = in.readString();
        // readInt here and readLong next must match writeInt and writeLong; reading toLevel with
        // readLong would take eight bytes and shift initMoney.
        toLevel = in.readInt();
        initMoney = in.readLong();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsFresh() {
        return isFresh;
    }

    public void setIsFresh(String isFresh) {
        this.isFresh = isFresh;
    }

    public String getUplevel() {
        return uplevel;
    }

    public void setUplevel(String uplevel) {
        this.uplevel = uplevel;
    }

    public int getToLevel() {
        return toLevel;
    }

    public void setToLevel(int toLevel) {
        this.toLevel = toLevel;
    }

    public long getInitMoney() {
        return initMoney;
    }

    public void setInitMoney(long initMoney) {
        this.initMoney = initMoney;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the flattened result.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(isFresh);
        dest.writeString(uplevel);
        dest.writeInt(toLevel);
        dest.writeLong(initMoney);
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the result from an Intent extra.
     */
    public static final Creator<TradeResBean> CREATOR = new Creator<TradeResBean>() {
        @Override
        public TradeResBean createFromParcel(Parcel in) {
            return new TradeResBean(in);
        }

        @Override
        public TradeResBean[] newArray(int size) {
            return new TradeResBean[size];
        }
    };
}
