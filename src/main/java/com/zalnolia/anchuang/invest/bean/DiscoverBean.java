/*
 * Holds the discover page's news as a list of FinancialAdvisorysBean. Each item writes its four
 * fields to a Parcel in a fixed order and its Parcel constructor reads them back in that order, so
 * an item can be passed to the screen that opens it.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /Views/discover: the news shown on the discover page.
 */
public class DiscoverBean {

    /**
     * May be null when unset, so callers check it before filling a list.
     */
    private List<FinancialAdvisorysBean> financialAdvisorys;

    public List<FinancialAdvisorysBean> getFinancialAdvisorys() {
        return financialAdvisorys;
    }

    public void setFinancialAdvisorys(List<FinancialAdvisorysBean> financialAdvisorys) {
        this.financialAdvisorys = financialAdvisorys;
    }

    /**
     * One news item: titleUrl its image, content HTML. Parcelable: it opens as extra "bean".
     */
    public static class FinancialAdvisorysBean implements Parcelable {

        private String title;
        private String titleUrl;
        /**
         * Can be long HTML, and the whole string is copied into the Parcel with the other fields.
         */
        private String content;
        /**
         * A long that stays 0 when unset.
         */
        private long insertTime;

        public FinancialAdvisorysBean() {
        }

        /**
         * The order title, titleUrl, content, insertTime matches writeToParcel; a new field must
         * go in both places at the same position.
         */
        protected FinancialAdvisorysBean(Parcel in) {
            title = in.readString();
            titleUrl = in.readString();
            content = in.readString();
            insertTime = in.readLong();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(titleUrl);
            dest.writeString(content);
            dest.writeLong(insertTime);
        }

        /**
         * Read by Android through its exact name CREATOR when the extra is unpacked.
         */
        public static final Creator<FinancialAdvisorysBean> CREATOR = new Creator<FinancialAdvisorysBean>() {
            @Override
            public FinancialAdvisorysBean createFromParcel(Parcel in) {
                return new FinancialAdvisorysBean(in);
            }

            @Override
            public FinancialAdvisorysBean[] newArray(int size) {
                return new FinancialAdvisorysBean[size];
            }
        };
    }
}
