package com.xj.inxfit.mine.bean;

/**
 * One image of a feedback or its reply: id keys the viewer cache, url is loaded by Glide.
 */
public class ImgBean {

    private long id;
    private String url;

    public ImgBean(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
