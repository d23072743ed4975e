/*
 * Holds the public notices two levels deep: a list of InfoBean groups, each with its own list of
 * PublicNoticeOpenListBean items. Only the innermost item is Parcelable, so a single notice can be
 * passed on, but neither the groups nor the outer list can. Reaching a notice means walking info
 * and then each group's publicNoticeOpenList, and either list may be null when unset.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /Notice/getPublicNotice.
 */
public class notice_bean {

    /**
     * Null until set; code that wants every notice has to loop over all groups here, not just the
     * first.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * One group's notices; it may be null or empty regardless of the other groups.
         */
        private List<PublicNoticeOpenListBean> publicNoticeOpenList;

        public List<PublicNoticeOpenListBean> getPublicNoticeOpenList() {
            return publicNoticeOpenList;
        }

        public void setPublicNoticeOpenList(List<PublicNoticeOpenListBean> publicNoticeOpenList) {
            this.publicNoticeOpenList = publicNoticeOpenList;
        }

        /**
         * A public notice; content is HTML. Parcelable: it opens as extra "bean".
         */
        public static class PublicNoticeOpenListBean implements Parcelable {

            private String id;
            private String title;
            private String content;
            private long insertTime;
            private String hdUrl;

            public PublicNoticeOpenListBean() {
            }

            /**
             * Reads id, title, content, insertTime, hdUrl in the order writeToParcel writes them.
             * hdUrl comes last, after the long, so moving it on one side only would misread every
             * value after the point of change.
             */
            protected PublicNoticeOpenListBean(Parcel in) {
                id = in.readString();
                title = in.readString();
                content = in.readString();
                insertTime = in.readLong();
                hdUrl = in.readString();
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

            public String getHdUrl() {
                return hdUrl;
            }

            public void setHdUrl(String hdUrl) {
                this.hdUrl = hdUrl;
            }

            @Override
            public int describeContents() {
                // 0: no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
                dest.writeString(content);
                dest.writeLong(insertTime);
                dest.writeString(hdUrl);
            }

            /**
             * Android needs this public static field under this name to rebuild a notice from an
             * Intent extra.
             */
            public static final Creator<PublicNoticeOpenListBean> CREATOR = new Creator<PublicNoticeOpenListBean>() {
                @Override
                public PublicNoticeOpenListBean createFromParcel(Parcel in) {
                    return new PublicNoticeOpenListBean(in);
                }

                @Override
                public PublicNoticeOpenListBean[] newArray(int size) {
                    return new PublicNoticeOpenListBean[size];
                }
            };
        }
    }
}
