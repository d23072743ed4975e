/*
 * Carries the home page data as one object: banner images with their tap targets, a bank progress
 * string, platform totals and two product lists. Both product lists reuse Earnbean.ProductBean, so
 * a home page product can be passed on through the same Parcel path as a product from the product
 * list.
 */
package com.zalnolia.anchuang.invest.bean;

import java.util.List;

/**
 * Answer of /Views/index: banners, platform figures and the products of the home page.
 */
public class HomePageNewBean {

    /**
     * Holds BannerBean items even though the field is named notices; any list may be null when
     * unset.
     */
    private List<BannerBean> notices;
    private String bankProgress;
    private SystemInfoBean systemInfo;
    /**
     * Two lists of the same type, kept apart so each can fill its own part of the page.
     */
    private List<Earnbean.ProductBean> freshPros;
    private List<Earnbean.ProductBean> indexPros;

    public List<BannerBean> getNotices() {
        return notices;
    }

    public void setNotices(List<BannerBean> notices) {
        this.notices = notices;
    }

    public String getBankProgress() {
        return bankProgress;
    }

    public void setBankProgress(String bankProgress) {
        this.bankProgress = bankProgress;
    }

    public SystemInfoBean getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(SystemInfoBean systemInfo) {
        this.systemInfo = systemInfo;
    }

    public List<Earnbean.ProductBean> getFreshPros() {
        return freshPros;
    }

    public void setFreshPros(List<Earnbean.ProductBean> freshPros) {
        this.freshPros = freshPros;
    }

    public List<Earnbean.ProductBean> getIndexPros() {
        return indexPros;
    }

    public void setIndexPros(List<Earnbean.ProductBean> indexPros) {
        this.indexPros = indexPros;
    }

    /**
     * titleUrl is the image, hdUrl what a tap opens.
     */
    public static class BannerBean {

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

    /**
     * Its two figures are boxed and may be null; reading them into a double or long without a null
     * check throws NullPointerException.
     */
    public static class SystemInfoBean {

        private Double inMoney;
        private Long usernumber;

        public Double getInMoney() {
            return inMoney;
        }

        public void setInMoney(Double inMoney) {
            this.inMoney = inMoney;
        }

        public Long getUsernumber() {
            return usernumber;
        }

        public void setUsernumber(Long usernumber) {
            this.usernumber = usernumber;
        }
    }
}
