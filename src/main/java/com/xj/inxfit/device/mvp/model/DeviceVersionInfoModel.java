/*
 * Holds five string fields that describe one device update offer, with plain getters and setters,
 * and is Serializable so it can be passed between components.
 */
package com.xj.inxfit.device.mvp.model;

import java.io.Serializable;

//设备OTA升级信息
public class DeviceVersionInfoModel implements Serializable {

    public String description;
    public String id;
    /**
     * isForce is kept as text; nothing here turns it into a boolean, so callers must compare its
     * string value themselves.
     */
    public String isForce;
    public String resourceUrl;
    public String version;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIsForce() {
        return isForce;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Only version, resourceUrl and description are printed; id and isForce never appear in
        // this output.
        return "DeviceVersionInfoModel{" +
                "version='" + version + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
