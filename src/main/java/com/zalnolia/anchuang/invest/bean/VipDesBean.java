/*
 * Holds the level privileges as InfoBean items in the server's order. Each item is Parcelable, so
 * a single level can be handed to its own page.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /privilege/list.do: the privileges of the levels 白银, 黄金, 铂金, 钻石 in this order.
 */
public class VipDesBean {

    /**
     * Position in the list stands for the level, so reading index 3 needs at least four items, or
     * List.get throws.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One level: its name, a line about it and its privileges. Parcelable: a level page gets it
     * as arg "bean".
     */
    public static class InfoBean implements Parcelable {

        private String title;
        private String content;
        /**
         * privileges is the only list that goes into the Parcel, and it goes as a list of Strings.
         */
        private List<String> privileges;

        public InfoBean() {
        }

        protected InfoBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            // createStringArrayList pairs with writeStringList: it builds a new ArrayList, so the
            // rebuilt item does not share a list with the sender, and a null list that was written
            // comes back null.
            privileges = in.createStringArrayList();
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

        public List<String> getPrivileges() {
            return privileges;
        }

        public void setPrivileges(List<String> privileges) {
            this.privileges = privileges;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeStringList(privileges);
        }

        /**
         * Android needs this field by the name CREATOR to read a level back from a Bundle.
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
