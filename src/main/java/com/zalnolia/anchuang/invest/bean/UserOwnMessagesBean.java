/*
 * Holds the user's personal messages as UserOwnMessage items, each Parcelable so that a single
 * message can be handed to the screen that shows it. The list holder is a plain bean. Whether a
 * message is read lives only in each item's status text, and nothing in this class changes it.
 */
package com.zalnolia.anchuang.invest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of /User/getUserMessage: the user's personal messages.
 */
public class UserOwnMessagesBean {

    private List<UserOwnMessage> userMessages;

    public List<UserOwnMessage> getUserMessages() {
        return userMessages;
    }

    public void setUserMessages(List<UserOwnMessage> userMessages) {
        this.userMessages = userMessages;
    }

    /**
     * status "0" unread, "1" read. Parcelable: it opens as extra "bean".
     */
    public static class UserOwnMessage implements Parcelable {

        /**
         * id and insertTime are longs, so both read 0 when unset, while status, title and
         * description stay null.
         */
        private long id;
        private String status;
        private String title;
        private String description;
        private long insertTime;

        public UserOwnMessage() {
        }

        /**
         * Reads id, status, title, description, insertTime, that is two longs around three
         * Strings, mirroring writeToParcel; swapping status and title on one side only would show
         * the status text as the title.
         */
        protected UserOwnMessage(Parcel in) {
            id = in.readLong();
            status = in.readString();
            title = in.readString();
            description = in.readString();
            insertTime = in.readLong();
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        @Override
        public int describeContents() {
            // 0: no file descriptors in the flattened message.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(status);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeLong(insertTime);
        }

        /**
         * Rebuilds messages read from Intent extras; newArray returns an array of nulls of the
         * given size for Android to fill.
         */
        public static final Creator<UserOwnMessage> CREATOR = new Creator<UserOwnMessage>() {
            @Override
            public UserOwnMessage createFromParcel(Parcel in) {
                return new UserOwnMessage(in);
            }

            @Override
            public UserOwnMessage[] newArray(int size) {
                return new UserOwnMessage[size];
            }
        };
    }
}
