/*
 * Gathers what the home and mine pages read after login into one object: figures in UsersInfoBean,
 * three strings in UsersBean, card fields in AccountsBean, the latest platform notice and push
 * message times, one address, two product lists and a message count. Only UsersInfoBean is
 * Parcelable, so it is the one part that can be handed to another screen on its own. Every object
 * field starts null and is filled only through its setter, so each part needs a null check before
 * use.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /Views/indexUser: the logged-in user's figures for the home and mine pages.
 */
public class IndexLoginBean {

    /**
     * Null until set, and the only part here whose type can be written to a Parcel.
     */
    private UsersInfoBean usersInfo;
    private UsersBean users;
    private AccountsBean accounts;
    /**
     * Each item in these two lists keeps only its insert time, so the lists tell when the newest
     * entries came, not what they say.
     */
    private List<PlatNoticeTopBean> platNoticeTop;
    private List<PushMessageTopBean> pushMessageTop;
    /**
     * A single String; nothing here checks its form.
     */
    private String img;
    /**
     * One address, not a list, so a user without one gives null here.
     */
    private AddressBean address;
    /**
     * Both product lists reuse the item type declared inside Earnbean, so any change to that type
     * also changes what these lists hold.
     */
    private List<Earnbean.ProductBean> freshPros;
    private List<Earnbean.ProductBean> indexPros;
    /**
     * A primitive int, so it reads 0 both when there are no messages and before
     * setUserMessageCount is called; it cannot show that the value is missing.
     */
    private int userMessageCount;

    public UsersInfoBean getUsersInfo() {
        return usersInfo;
    }

    public void setUsersInfo(UsersInfoBean usersInfo) {
        this.usersInfo = usersInfo;
    }

    public UsersBean getUsers() {
        return users;
    }

    public void setUsers(UsersBean users) {
        this.users = users;
    }

    public AccountsBean getAccounts() {
        return accounts;
    }

    public void setAccounts(AccountsBean accounts) {
        this.accounts = accounts;
    }

    public List<PlatNoticeTopBean> getPlatNoticeTop() {
        return platNoticeTop;
    }

    public void setPlatNoticeTop(List<PlatNoticeTopBean> platNoticeTop) {
        this.platNoticeTop = platNoticeTop;
    }

    public List<PushMessageTopBean> getPushMessageTop() {
        return pushMessageTop;
    }

    public void setPushMessageTop(List<PushMessageTopBean> pushMessageTop) {
        this.pushMessageTop = pushMessageTop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<Earnbean.ProductBean> getFreshPros() {
        return freshPros;
    }

    public void setFreshPros(List<Earnbean.ProductBean> freshPros) {
        this.freshPros = freshPros;
    }

    public List<Earnbean.ProductBean> getIndexPros() {
        return indexPros;
    }

    public void setIndexPros(List<Earnbean.ProductBean> indexPros) {
        this.indexPros = indexPros;
    }

    public int getUserMessageCount() {
        return userMessageCount;
    }

    public void setUserMessageCount(int userMessageCount) {
        this.userMessageCount = userMessageCount;
    }

    /**
     * level "0".."4"; isBindBank "1" when a card is bound; amounts in fen; times in ms.
     * Parcelable: the assets screen gets it as "bean".
     */
    public static class UsersInfoBean implements Parcelable {

        private String level;
        /**
         * insertTime and birthday are longs, so an unset value reads 0, not null.
         */
        private long insertTime;
        private long birthday;
        private String isBindBank;
        /**
         * The eight amount fields are longs holding whole fen, so sums stay exact: totalMoney
         * 150000 is 1500.00 yuan. Converting for display has to divide by 100 keeping the
         * remainder, since 150050 / 100 in long arithmetic gives 1500 and drops the 50.
         */
        private long totalMoney;
        private long leftMoney;
        private long totalInvest;
        private long totalInvestWant;
        private long totalProfit;
        private long totalProfitWant;
        private long freezeMoney;
        private long freezeMoneyWant;

        /**
         * No-argument constructor for building the bean through its setters; the Parcel
         * constructor below is used by CREATOR.
         */
        public UsersInfoBean() {
        }

        /**
         * Reads the twelve fields in exactly the order writeToParcel writes them: level,
         * insertTime, birthday, isBindBank, then the eight amounts. A Parcel carries no field
         * names, so reordering or adding a field on one side only shifts every later value; for
         * example, dropping leftMoney here would give totalInvest the number written as leftMoney.
         */
        protected UsersInfoBean(Parcel in) {
            level = in.readString();
            insertTime = in.readLong();
            birthday = in.readLong();
            isBindBank = in.readString();
            totalMoney = in.readLong();
            leftMoney = in.readLong();
            totalInvest = in.readLong();
            totalInvestWant = in.readLong();
            totalProfit = in.readLong();
            totalProfitWant = in.readLong();
            freezeMoney = in.readLong();
            freezeMoneyWant = in.readLong();
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getIsBindBank() {
            return isBindBank;
        }

        public void setIsBindBank(String isBindBank) {
            this.isBindBank = isBindBank;
        }

        public long getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(long totalMoney) {
            this.totalMoney = totalMoney;
        }

        public long getLeftMoney() {
            return leftMoney;
        }

        public void setLeftMoney(long leftMoney) {
            this.leftMoney = leftMoney;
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

        @Override
        public int describeContents() {
            // 0 says the flattened form holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor. The two Strings go through
            // writeString, which also carries null, while the ten longs always write a number.
            dest.writeString(level);
            dest.writeLong(insertTime);
            dest.writeLong(birthday);
            dest.writeString(isBindBank);
            dest.writeLong(totalMoney);
            dest.writeLong(leftMoney);
            dest.writeLong(totalInvest);
            dest.writeLong(totalInvestWant);
            dest.writeLong(totalProfit);
            dest.writeLong(totalProfitWant);
            dest.writeLong(freezeMoney);
            dest.writeLong(freezeMoneyWant);
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild the bean from a
         * Parcel; createFromParcel hands the Parcel to the protected constructor.
         */
        public static final Creator<UsersInfoBean> CREATOR = new Creator<UsersInfoBean>() {
            @Override
            public UsersInfoBean createFromParcel(Parcel in) {
                return new UsersInfoBean(in);
            }

            @Override
            public UsersInfoBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, for Android to fill.
                return new UsersInfoBean[size];
            }
        };
    }

    /**
     * All three values are kept as Strings, so any yes or no meaning in them has to be checked by
     * comparing text; nothing here parses them.
     */
    public static class UsersBean {

        private String buyFreshmanProduct;
        private String buyFreshmanProductPaid;
        private String payPassword;

        public String getBuyFreshmanProduct() {
            return buyFreshmanProduct;
        }

        public void setBuyFreshmanProduct(String buyFreshmanProduct) {
            this.buyFreshmanProduct = buyFreshmanProduct;
        }

        public String getBuyFreshmanProductPaid() {
            return buyFreshmanProductPaid;
        }

        public void setBuyFreshmanProductPaid(String buyFreshmanProductPaid) {
            this.buyFreshmanProductPaid = buyFreshmanProductPaid;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }
    }

    /**
     * The name and the two card parts arrive as separate Strings; nothing here joins or formats
     * them.
     */
    public static class AccountsBean {

        private String bankAccountName;
        private String cardTop;
        private String cardLast;

        public String getBankAccountName() {
            return bankAccountName;
        }

        public void setBankAccountName(String bankAccountName) {
            this.bankAccountName = bankAccountName;
        }

        public String getCardTop() {
            return cardTop;
        }

        public void setCardTop(String cardTop) {
            this.cardTop = cardTop;
        }

        public String getCardLast() {
            return cardLast;
        }

        public void setCardLast(String cardLast) {
            this.cardLast = cardLast;
        }
    }

    /**
     * Keeps only the insert time of a notice, as a long that reads 0 when unset.
     */
    public static class PlatNoticeTopBean {

        private long insertTime;

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }
    }

    /**
     * Keeps only the insert time of a push message, as a long that reads 0 when unset.
     */
    public static class PushMessageTopBean {

        private long insertTime;

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }
    }

    /**
     * id is an int, so it reads 0 when unset, while the four Strings stay null. address and
     * addressDetail are separate, so a full address line needs the caller to join both.
     */
    public static class AddressBean {

        private int id;
        private String contractName;
        private String phoneOpen;
        private String address;
        private String addressDetail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getPhoneOpen() {
            return phoneOpen;
        }

        public void setPhoneOpen(String phoneOpen) {
            this.phoneOpen = phoneOpen;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }
    }
}
