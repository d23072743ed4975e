/*
 * Holds a start-page entry: the outer object wraps one start_page record, and toString prints
 * every field of it. There are plain getters and setters with no checks. If a name-matching JSON
 * mapper fills these objects, renaming a field, including the underscore in start_page, breaks the
 * mapping for that value.
 */
package com.zalnolia.anchuang.invest.bean;

public class AdvertisingBean {

    /**
     * Stays null until it is set, so callers must check it before reading the nested fields.
     */
    private StartPageBean start_page;

    public StartPageBean getStart_page() {
        return start_page;
    }

    public void setStart_page(StartPageBean start_page) {
        this.start_page = start_page;
    }

    /**
     * Declared static so it can be created without an outer AdvertisingBean instance, which
     * reflection-based object creation relies on.
     */
    public static class StartPageBean {

        private int id;
        private String title;
        private long insertTime;
        private String type;
        private String status;
        /**
         * noticeId and noticeUrl are typed Object, so they accept any value type, including null,
         * and callers must check the type or cast before using them.
         */
        private Object noticeId;
        private String hdUrl;
        /**
         * isChange is a String rather than a boolean, so callers compare it with equals against
         * the expected text.
         */
        private String isChange;
        private String description;
        private String imgUrl;
        private Object noticeUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getInsertTime() {
            return insertTime;
        }

        public void setInsertTime(long insertTime) {
            this.insertTime = insertTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(Object noticeId) {
            this.noticeId = noticeId;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public String getIsChange() {
            return isChange;
        }

        public void setIsChange(String isChange) {
            this.isChange = isChange;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Object getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(Object noticeUrl) {
            this.noticeUrl = noticeUrl;
        }

        @Override
        public String toString() {
            // Covers all eleven fields. String fields are wrapped in single quotes, numbers and
            // the Object fields are not, and null fields print as null.
            return "StartPageBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", insertTime=" + insertTime +
                    ", type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", noticeId=" + noticeId +
                    ", hdUrl='" + hdUrl + '\'' +
                    ", isChange='" + isChange + '\'' +
                    ", description='" + description + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", noticeUrl=" + noticeUrl +
                    '}';
        }
    }
}
