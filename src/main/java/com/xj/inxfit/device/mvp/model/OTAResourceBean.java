/*
 * Pairs an id with a resource address in a serializable value with plain accessors.
 */
package com.xj.inxfit.device.mvp.model;

import java.io.Serializable;

/**
 * OTA升级资源信息
 */
public class OTAResourceBean implements Serializable {
    public String id;
    public String resourceUrl;

    public String getId() {
        return id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public String toString() {
        // Only resourceUrl is printed; id is left out of this output.
        return "OTAResourceBean{" +
                "resourceUrl='" + resourceUrl + '\'' +
                '}';
    }
}
