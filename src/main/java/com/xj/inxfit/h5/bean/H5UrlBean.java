package com.xj.inxfit.h5.bean;

/**
 * Addresses the page needs from the app: shareImageUrl is where the page posts the share image.
 */
public class H5UrlBean {

    public String shareImageUrl;

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
}
