/*
 * Data holder for the version-check answer: the outer object carries one VersionsBean, and both
 * levels are filled and read only through their getter/setter pairs.
 */
package com.zalnolia.anchuang.invest.bean;

/**
 * Answer of /Views/fix/versions.
 */
public class update_bean {

    /**
     * Stays null until setVersions is called, so callers reading getVersions().getVersionOrder()
     * need a non-null check first.
     */
    private VersionsBean versions;

    public VersionsBean getVersions() {
        return versions;
    }

    public void setVersions(VersionsBean versions) {
        this.versions = versions;
    }

    /**
     * versionOrder is compared with the app's versionCode; isMust 1 forces the update;
     * downloadUrl has no scheme.
     */
    public static class VersionsBean {

        /**
         * All four fields have no defaults beyond Java's: the ints start at 0 and the Strings at
         * null.
         */
        private int versionOrder;
        private int isMust;
        private String content;
        private String downloadUrl;

        public int getVersionOrder() {
            return versionOrder;
        }

        public void setVersionOrder(int versionOrder) {
            this.versionOrder = versionOrder;
        }

        public int getIsMust() {
            return isMust;
        }

        public void setIsMust(int isMust) {
            this.isMust = isMust;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
