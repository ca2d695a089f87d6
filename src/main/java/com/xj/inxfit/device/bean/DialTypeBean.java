/*
 * One entry of the dial-type list. itemType picks its provider in DialTypeAdapter, typeRes or
 * typeResStr labels it, datas holds its dial models, and currentDailId holds the current dial's
 * id. Plain getters and setters expose each field.
 */
package com.xj.inxfit.device.bean;

import com.xj.inxfit.device.mvp.model.DialModel;

import java.io.Serializable;
import java.util.List;

public class DialTypeBean implements Serializable {

    public int typeRes;

    public String typeResStr;

    public List<DialModel> datas;

    public int currentDailId;

    /**
     * DialTypeAdapter.getItemType reads this value, so it must match the type of one of that
     * adapter's providers.
     */
    public int itemType;

    public int getCurrentDailId() {
        return currentDailId;
    }

    public List<DialModel> getDatas() {
        return datas;
    }

    public int getItemType() {
        return itemType;
    }

    public int getTypeRes() {
        return typeRes;
    }

    public String getTypeResStr() {
        return typeResStr;
    }

    public void setCurrentDailId(int currentDailId) {
        this.currentDailId = currentDailId;
    }

    public void setDatas(List<DialModel> datas) {
        this.datas = datas;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTypeRes(int typeRes) {
        this.typeRes = typeRes;
    }

    public void setTypeResStr(String typeResStr) {
        this.typeResStr = typeResStr;
    }

    @Override
    public String toString() {
        // toString leaves out itemType and puts no comma between the first two fields, giving
        // output like "typeRes=0typeResStr=null".
        return "DialTypeBean{" +
                "typeRes=" + typeRes +
                "typeResStr=" + typeResStr +
                ", datas=" + datas +
                ", currentDailId=" + currentDailId +
                '}';
    }
}
