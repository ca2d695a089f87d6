package com.xj.inxfit.mine.bean;

/**
 * One feedback category from /api/getDictionaryListByTypeId: id is sent back as questionTypeId,
 * name is the label shown.
 */
public class FeedBackTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
