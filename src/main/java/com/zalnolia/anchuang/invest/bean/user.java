/*
 * Holds the account figures and three coupon lists for one user. UsersInfoBean is a plain holder
 * of long amounts. The three coupon classes also implement Parcelable so single coupons can be
 * passed between Android components. Each coupon class writes its fields to a Parcel in a fixed
 * order, and its protected Parcel constructor reads them back in that same order. A static CREATOR
 * hands that constructor to the framework. The lists and usersInfo are set and read only through
 * their accessors, and nothing here fills them.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /User/getUserInfo: the balances (in fen) and the unused coupons.
 */
public class user {

    /**
     * usersInfo holds the balances, and each list holds the coupons of one kind; any of them is
     * null until its setter runs.
     */
    private UsersInfoBean usersInfo;
    private List<CouponsBean> coupons;
    private List<CouponInterestsBean> couponInterests;
    /**
     * The underscore name carries into the accessors getCoupon_capital and setCoupon_capital, so
     * renaming the field means renaming them too.
     */
    private List<CouponCapitalBean> coupon_capital;

    public UsersInfoBean getUsersInfo() {
        return usersInfo;
    }

    public void setUsersInfo(UsersInfoBean usersInfo) {
        this.usersInfo = usersInfo;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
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
     * Unlike the coupon classes this one is not Parcelable, so it cannot travel through an Intent
     * or Bundle as a Parcelable. Several figures come in pairs such as totalInvest and
     * totalInvestWant, both plain longs.
     */
    public static class UsersInfoBean {

        private long usersId;
        private long leftMoney;
        private long totalMoney;
        private long totalInvest;
        private long totalInvestWant;
        private long totalProfit;
        private long totalProfitWant;
        private long freezeMoney;
        private long freezeMoneyWant;

        public long getUsersId() {
            return usersId;
        }

        public void setUsersId(long usersId) {
            this.usersId = usersId;
        }

        public long getLeftMoney() {
            return leftMoney;
        }

        public void setLeftMoney(long leftMoney) {
            this.leftMoney = leftMoney;
        }

        public long getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(long totalMoney) {
            this.totalMoney = totalMoney;
        }

        public long getTotalInvest() {
            return totalInvest;
        }

        public void setTotalInvest(long totalInvest) {
            this.totalInvest = totalInvest;
        }

        public long getTotalInvestWant() {
            return totalInvestWant;
        }

        public void setTotalInvestWant(long totalInvestWant) {
            this.totalInvestWant = totalInvestWant;
        }

        public long getTotalProfit() {
            return totalProfit;
        }

        public void setTotalProfit(long totalProfit) {
            this.totalProfit = totalProfit;
        }

        public long getTotalProfitWant() {
            return totalProfitWant;
        }

        public void setTotalProfitWant(long totalProfitWant) {
            this.totalProfitWant = totalProfitWant;
        }

        public long getFreezeMoney() {
            return freezeMoney;
        }

        public void setFreezeMoney(long freezeMoney) {
            this.freezeMoney = freezeMoney;
        }

        public long getFreezeMoneyWant() {
            return freezeMoneyWant;
        }

        public void setFreezeMoneyWant(long freezeMoneyWant) {
            this.freezeMoneyWant = freezeMoneyWant;
        }
    }

    /**
     * Cash coupon: money and the least investment invMoney in fen, invTerm the longest term in
     * days, isAlways 1 when it never expires, overTime in ms.
     */
    public static class CouponsBean implements Parcelable {

        private String id;
        private String note;
        private long money;
        private long invMoney;
        private int invTerm;
        private int isAlways;
        private long overTime;

        /**
         * The public no-arg constructor lets code create a coupon and fill it through setters; the
         * Parcel constructor is reached only through CREATOR.
         */
        public CouponsBean() {
        }

        /**
         * Reads must follow writeToParcel exactly: two Strings, two longs, two ints, one long. If
         * a field were written but not read here, every later read would shift by one, e.g.
         * invTerm would receive the value written for isAlways.
         */
        protected CouponsBean(Parcel in) {
            id = in.readString();
            note = in.readString();
            money = in.readLong();
            invMoney = in.readLong();
            invTerm = in.readInt();
            isAlways = in.readInt();
            overTime = in.readLong();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public long getInvMoney() {
            return invMoney;
        }

        public void setInvMoney(long invMoney) {
            this.invMoney = invMoney;
        }

        public int getInvTerm() {
            return invTerm;
        }

        public void setInvTerm(int invTerm) {
            this.invTerm = invTerm;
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

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the contract the Parcel constructor above relies on; add or
            // reorder fields in both places together.
            dest.writeString(id);
            dest.writeString(note);
            dest.writeLong(money);
            dest.writeLong(invMoney);
            dest.writeInt(invTerm);
            dest.writeInt(isAlways);
            dest.writeLong(overTime);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild objects. createFromParcel delegates
         * to the protected constructor, and newArray only allocates an empty typed array of the
         * requested size.
         */
        public static final Creator<CouponsBean> CREATOR = new Creator<CouponsBean>() {
            @Override
            public CouponsBean createFromParcel(Parcel in) {
                return new CouponsBean(in);
            }

            @Override
            public CouponsBean[] newArray(int size) {
                return new CouponsBean[size];
            }
        };
    }

    /**
     * Interest coupon: interestrate in percent, usable for terms invTermMin..invTerm days (0 = any).
     */
    public static class CouponInterestsBean implements Parcelable {

        private String id;
        private String note;
        /**
         * Kept as a double and parceled with writeDouble/readDouble, so a fractional rate such as
         * 8.5 survives the round trip.
         */
        private double interestrate;
        private int invTerm;
        private int invTermMin;
        private int isAlways;
        private long overTime;

        public CouponInterestsBean() {
        }

        /**
         * Order is two Strings, one double, three ints (invTerm, then invTermMin, then isAlways),
         * then one long. Because both bounds are ints, swapping invTerm and invTermMin on one side
         * would exchange the term bounds without any error.
         */
        protected CouponInterestsBean(Parcel in) {
            id = in.readString();
            note = in.readString();
            interestrate = in.readDouble();
            invTerm = in.readInt();
            invTermMin = in.readInt();
            isAlways = in.readInt();
            overTime = in.readLong();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getInvTerm() {
            return invTerm;
        }

        public void setInvTerm(int invTerm) {
            this.invTerm = invTerm;
        }

        public int getInvTermMin() {
            return invTermMin;
        }

        public void setInvTermMin(int invTermMin) {
            this.invTermMin = invTermMin;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the constructor order field for field, including invTerm before
            // invTermMin.
            dest.writeString(id);
            dest.writeString(note);
            dest.writeDouble(interestrate);
            dest.writeInt(invTerm);
            dest.writeInt(invTermMin);
            dest.writeInt(isAlways);
            dest.writeLong(overTime);
        }

        /**
         * Same pattern as the cash coupon's CREATOR: both methods only construct or allocate.
         */
        public static final Creator<CouponInterestsBean> CREATOR = new Creator<CouponInterestsBean>() {
            @Override
            public CouponInterestsBean createFromParcel(Parcel in) {
                return new CouponInterestsBean(in);
            }

            @Override
            public CouponInterestsBean[] newArray(int size) {
                return new CouponInterestsBean[size];
            }
        };
    }

    /**
     * Capital coupon: money and invMoney in fen; isAlways is "1" when it never expires.
     */
    public static class CouponCapitalBean implements Parcelable {

        private String id;
        private String note;
        private long money;
        private long invMoney;
        private int invTerm;
        private int invTermMin;
        /**
         * Here isAlways is a String, not an int as in the other coupon classes, so it is compared
         * as text ("1") and parceled with writeString.
         */
        private String isAlways;
        private long overTime;

        public CouponCapitalBean() {
        }

        /**
         * Order is two Strings, two longs, two ints, the String isAlways, then one long; eight
         * fields in all, one more than the other coupon classes.
         */
        protected CouponCapitalBean(Parcel in) {
            id = in.readString();
            note = in.readString();
            money = in.readLong();
            invMoney = in.readLong();
            invTerm = in.readInt();
            invTermMin = in.readInt();
            isAlways = in.readString();
            overTime = in.readLong();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public long getInvMoney() {
            return invMoney;
        }

        public void setInvMoney(long invMoney) {
            this.invMoney = invMoney;
        }

        public int getInvTerm() {
            return invTerm;
        }

        public void setInvTerm(int invTerm) {
            this.invTerm = invTerm;
        }

        public int getInvTermMin() {
            return invTermMin;
        }

        public void setInvTermMin(int invTermMin) {
            this.invTermMin = invTermMin;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the constructor; isAlways uses writeString to match readString there.
            dest.writeString(id);
            dest.writeString(note);
            dest.writeLong(money);
            dest.writeLong(invMoney);
            dest.writeInt(invTerm);
            dest.writeInt(invTermMin);
            dest.writeString(isAlways);
            dest.writeLong(overTime);
        }

        /**
         * Rebuilds capital coupons through the protected Parcel constructor; newArray only
         * allocates.
         */
        public static final Creator<CouponCapitalBean> CREATOR = new Creator<CouponCapitalBean>() {
            @Override
            public CouponCapitalBean createFromParcel(Parcel in) {
                return new CouponCapitalBean(in);
            }

            @Override
            public CouponCapitalBean[] newArray(int size) {
                return new CouponCapitalBean[size];
            }
        };
    }
}
