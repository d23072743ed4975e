/*
 * Holds push messages two levels deep: a list of InfoBean groups, each with a list of
 * PushMessageOpenListBean items, of which only the innermost is Parcelable. It has the same shape
 * as notice_bean, but its id is a long and its HTML field is named connet, so the two item types
 * do not share getters and one reader cannot take both.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /Notice/getPushMessage.
 */
public class notice_mess_bean {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * Null until set. Each group keeps its own list, so a full count of messages needs a sum
         * over all groups.
         */
        private List<PushMessageOpenListBean> pushMessageOpenList;

        public List<PushMessageOpenListBean> getPushMessageOpenList() {
            return pushMessageOpenList;
        }

        public void setPushMessageOpenList(List<PushMessageOpenListBean> pushMessageOpenList) {
            this.pushMessageOpenList = pushMessageOpenList;
        }

        /**
         * A push message; connet (so spelled by the server) is HTML. Parcelable: it opens as
         * extra "bean".
         */
        public static class PushMessageOpenListBean implements Parcelable {

            /**
             * A long, so an unset id reads 0 and cannot be told apart from a real id of 0.
             */
            private long id;
            private String title;
            private String connet;
            private long insertTime;

            public PushMessageOpenListBean() {
            }

            /**
             * Reads id, title, connet, insertTime, that is a long, two Strings and a long, the
             * same order and types writeToParcel uses; changing one side only shifts every later
             * value.
             */
            protected PushMessageOpenListBean(Parcel in) {
                id = in.readLong();
                title = in.readString();
                connet = in.readString();
                insertTime = in.readLong();
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getConnet() {
                return connet;
            }

            public void setConnet(String connet) {
                this.connet = connet;
            }

            public long getInsertTime() {
                return insertTime;
            }

            public void setInsertTime(long insertTime) {
                this.insertTime = insertTime;
            }

            @Override
            public int describeContents() {
                // 0: nothing here needs file-descriptor handling.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(id);
                dest.writeString(title);
                dest.writeString(connet);
                dest.writeLong(insertTime);
            }

            /**
             * Android looks up this field by its exact name to read a message back from an Intent
             * extra.
             */
            public static final Creator<PushMessageOpenListBean> CREATOR = new Creator<PushMessageOpenListBean>() {
                @Override
                public PushMessageOpenListBean createFromParcel(Parcel in) {
                    return new PushMessageOpenListBean(in);
                }

                @Override
                public PushMessageOpenListBean[] newArray(int size) {
                    return new PushMessageOpenListBean[size];
                }
            };
        }
    }
}
