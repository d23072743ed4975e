/*
 * Holds a list of ProductBean, and the same ProductBean type is reused by other answers for their
 * product lists. ProductBean carries nineteen fields and Parcel support so a product can move
 * between the list, detail and buy screens. The Parcel constructor and writeToParcel must keep the
 * same field order and matching read/write methods: readInt for int, readLong for long, readDouble
 * for double, readString for String, and readValue for the boxed maxBuyNum.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Product list of /Views/fixedProducts and /Views/party/fixedProducts/open.do.
 */
public class Earnbean {

    /**
     * Null rather than empty when unset, so callers check before use.
     */
    private List<ProductBean> product;

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    /**
     * One product. Amounts (atleastMoney, allCopies, leftCopies, hasCopies, maxBuyNum) are in fen;
     * lcqx is the term in days; productStatus "1" is sold out; isUseTicket "1" takes no coupons.
     * Parcelable: it travels to the detail and buy screens as extra "bean".
     */
    public static class ProductBean implements Parcelable {

        private String id;
        private String title;
        /**
         * An int, so a term of 90 is read with readInt and written with writeInt; changing its
         * type means changing both calls.
         */
        private int lcqx;
        /**
         * Three separate doubles, each carried on its own through the Parcel.
         */
        private double baseEarnings;
        private double jiangLiEarnings;
        private double annualEarnings;
        /**
         * An int while the other amounts are longs, so it tops out at 2147483647 fen, about 21.47
         * million yuan.
         */
        private int atleastMoney;
        private long allCopies;
        private long leftCopies;
        private long hasCopies;
        /**
         * Boxed so that an absent limit stays null; unboxing it into a long without a null check
         * throws NullPointerException.
         */
        private Long maxBuyNum;
        /**
         * Strings, so status checks use equals, e.g. "1".equals(productStatus), not ==.
         */
        private String productStatus;
        private String isUseTicket;
        private String isFreshPro;
        private String zjbz;
        private String payInterestWay;
        /**
         * An int while payInterestWay is a String, so the two are compared in different ways.
         */
        private int calcInterestWay;
        private long endTime;
        private String cgcpType;

        public ProductBean() {
        }

        /**
         * Reads the nineteen fields in writeToParcel's order; one read out of place shifts every
         * later field and can mix ints, longs and doubles.
         */
        protected ProductBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            lcqx = in.readInt();
            baseEarnings = in.readDouble();
            jiangLiEarnings = in.readDouble();
            annualEarnings = in.readDouble();
            atleastMoney = in.readInt();
            allCopies = in.readLong();
            leftCopies = in.readLong();
            hasCopies = in.readLong();
            // readValue reads the type tag that writeValue stored, so a null maxBuyNum comes back
            // as null and a set one as a Long.
            maxBuyNum = (Long) in.readValue(Long.class.getClassLoader());
            productStatus = in.readString();
            isUseTicket = in.readString();
            isFreshPro = in.readString();
            zjbz = in.readString();
            payInterestWay = in.readString();
            calcInterestWay = in.readInt();
            endTime = in.readLong();
            cgcpType = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLcqx() {
            return lcqx;
        }

        public void setLcqx(int lcqx) {
            this.lcqx = lcqx;
        }

        public double getBaseEarnings() {
            return baseEarnings;
        }

        public void setBaseEarnings(double baseEarnings) {
            this.baseEarnings = baseEarnings;
        }

        public double getJiangLiEarnings() {
            return jiangLiEarnings;
        }

        public void setJiangLiEarnings(double jiangLiEarnings) {
            this.jiangLiEarnings = jiangLiEarnings;
        }

        public double getAnnualEarnings() {
            return annualEarnings;
        }

        public void setAnnualEarnings(double annualEarnings) {
            this.annualEarnings = annualEarnings;
        }

        public int getAtleastMoney() {
            return atleastMoney;
        }

        public void setAtleastMoney(int atleastMoney) {
            this.atleastMoney = atleastMoney;
        }

        public long getAllCopies() {
            return allCopies;
        }

        public void setAllCopies(long allCopies) {
            this.allCopies = allCopies;
        }

        public long getLeftCopies() {
            return leftCopies;
        }

        public void setLeftCopies(long leftCopies) {
            this.leftCopies = leftCopies;
        }

        public long getHasCopies() {
            return hasCopies;
        }

        public void setHasCopies(long hasCopies) {
            this.hasCopies = hasCopies;
        }

        public Long getMaxBuyNum() {
            return maxBuyNum;
        }

        public void setMaxBuyNum(Long maxBuyNum) {
            this.maxBuyNum = maxBuyNum;
        }

        public String getProductStatus() {
            return productStatus;
        }

        public void setProductStatus(String productStatus) {
            this.productStatus = productStatus;
        }

        public String getIsUseTicket() {
            return isUseTicket;
        }

        public void setIsUseTicket(String isUseTicket) {
            this.isUseTicket = isUseTicket;
        }

        public String getIsFreshPro() {
            return isFreshPro;
        }

        public void setIsFreshPro(String isFreshPro) {
            this.isFreshPro = isFreshPro;
        }

        public String getZjbz() {
            return zjbz;
        }

        public void setZjbz(String zjbz) {
            this.zjbz = zjbz;
        }

        public String getPayInterestWay() {
            return payInterestWay;
        }

        public void setPayInterestWay(String payInterestWay) {
            this.payInterestWay = payInterestWay;
        }

        public int getCalcInterestWay() {
            return calcInterestWay;
        }

        public void setCalcInterestWay(int calcInterestWay) {
            this.calcInterestWay = calcInterestWay;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getCgcpType() {
            return cgcpType;
        }

        public void setCgcpType(String cgcpType) {
            this.cgcpType = cgcpType;
        }

        /**
         * Returns 0 because the Parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeInt(lcqx);
            dest.writeDouble(baseEarnings);
            dest.writeDouble(jiangLiEarnings);
            dest.writeDouble(annualEarnings);
            dest.writeInt(atleastMoney);
            dest.writeLong(allCopies);
            dest.writeLong(leftCopies);
            dest.writeLong(hasCopies);
            // writeValue is used instead of writeLong because writeLong cannot take a null Long.
            dest.writeValue(maxBuyNum);
            dest.writeString(productStatus);
            dest.writeString(isUseTicket);
            dest.writeString(isFreshPro);
            dest.writeString(zjbz);
            dest.writeString(payInterestWay);
            dest.writeInt(calcInterestWay);
            dest.writeLong(endTime);
            dest.writeString(cgcpType);
        }

        /**
         * Android finds this field by the name CREATOR when the extra is unpacked, so it must keep
         * that name and stay public static.
         */
        public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
            @Override
            public ProductBean createFromParcel(Parcel in) {
                return new ProductBean(in);
            }

            @Override
            public ProductBean[] newArray(int size) {
                return new ProductBean[size];
            }
        };
    }
}
