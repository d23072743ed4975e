/*
 * Holds the news list. Each InfoBean item carries a title, an image address, HTML content and an
 * insert time, and can be flattened into a Parcel so a single item can travel to the screen that
 * shows it. The outer list holder is not Parcelable, so only single items move between screens.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The news list of the news screen.
 */
public class NewsBean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One news item: titleUrl its image, content HTML. Parcelable: it opens as extra "bean".
     */
    public static class InfoBean implements Parcelable {

        private String title;
        private String titleUrl;
        private String content;
        private long insertTime;

        public InfoBean() {
        }

        /**
         * Reads title, titleUrl, content, then insertTime, the same order writeToParcel uses; a
         * mismatch would put one field's text into another, such as the image address into title.
         */
        protected InfoBean(Parcel in) {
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

        @Override
        public int describeContents() {
            // 0: the item carries no file descriptors.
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
         * Android looks up this field by its exact name when it reads the item back from an Intent
         * extra; renaming or removing it breaks that read.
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
