/*
 * Holds the launch announcements as NoticeBean items whose text fields decide whether and how each
 * one pops up. Every flag is a String, not a number or boolean, so callers compare them as text;
 * insertTime is the only numeric field.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /Views/popUp: the announcements shown as pop-ups at launch.
 */
public class QueryAnnouncementBean {

    private List<NoticeBean> notice;

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public void setNotice(List<NoticeBean> notice) {
        this.notice = notice;
    }

    /**
     * status "1" and popUp "0" to show it; showTime "1" every time, "0" once; an empty
     * titleUrl gives a text pop-up, else titleUrl is its image.
     */
    public static class NoticeBean {

        private String id;
        /**
         * status, popUp and showTime are compared as exact text: "1" and " 1" differ, and a null
         * value matches neither "0" nor "1", so such a notice meets none of the show rules.
         */
        private String status;
        private String popUp;
        private String showTime;
        private String title;
        /**
         * An unset titleUrl is null, not empty, so a check for the text pop-up has to handle null
         * as well as the empty string.
         */
        private String titleUrl;
        /**
         * content and description are separate text fields, and hdUrl is a second address next to
         * titleUrl; this class keeps them as given.
         */
        private String content;
        private String description;
        private String hdUrl;
        /**
         * A long, so it reads 0 when unset; it is the only field here not kept as text.
         */
        private long insertTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPopUp() {
            return popUp;
        }

        public void setPopUp(String popUp) {
            this.popUp = popUp;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }
    }
}
