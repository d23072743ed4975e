/*
 * Holds the hot-activity list as InfoBean items, each pairing two address strings. getInfo returns
 * the stored list itself, not a copy, so changes made through it show here too.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /Notice/getHotActivity.
 */
public class HotPicBean {

    /**
     * Null until setInfo runs, so readers must allow for no list at all as well as an empty one.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * titleUrl is the image, hdUrl what a tap opens.
     */
    public static class InfoBean {

        private String titleUrl;
        private String hdUrl;

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }
    }
}
