/*
 * Describes one watch face entry with string fields, a local image path and a boolean flag for
 * custom photo faces. Identity rests on the no field alone: equals and hashCode both use it, so
 * two entries with the same no count as one in sets and maps whatever their other fields hold.
 * isLocal turns its string field into a boolean by matching the text Y.
 */
package com.xj.inxfit.device.mvp.model;

import java.io.Serializable;
import java.util.Objects;

public class DialModel implements Serializable {

    public String description;
    /**
     * Starts as an empty string rather than null because getNo, equals and hashCode all call
     * methods on it; it must not be set to null.
     */
    public String no = "";
    public String typeName;
    public String id;
    public String iconUrl;
    public String typeId;
    public String isRecommend;
    public String resourceUrl;
    public String name;
    public String isLocal;
    public boolean isCustomer;
    public String localImg;

    /**
     * 获取本地图片信息
     */
    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public boolean isLocal() {
        // Only the exact uppercase text Y gives true; a lowercase y, null or any other value gives
        // false.
        return "Y".equals(isLocal);
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    //判断是否是自定义照片表盘
    public boolean isCustomer() {
        return isCustomer;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getNo() {
        // Returns a trimmed copy, so " 12 " gives "12", but equals and hashCode use the untrimmed
        // field, so entries holding " 12 " and "12" are still different.
        return no.trim();
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a DialModel.
        if (obj == null || DialModel.class != obj.getClass()) return false;
        DialModel dialOptionModel = (DialModel) obj;
        return no.equals(dialOptionModel.no);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal entries always produce the
        // same hash code.
        return Objects.hash(no);
    }

    @Override
    public String toString() {
        return "DialModel{" +
                "description='" + description + '\'' +
                ", no='" + no + '\'' +
                ", typeName='" + typeName + '\'' +
                ", id='" + id + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", typeId='" + typeId + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", name='" + name + '\'' +
                ", isLocal='" + isLocal + '\'' +
                ", isCustomer=" + isCustomer +
                ", localImg='" + localImg + '\'' +
                '}';
    }
}
