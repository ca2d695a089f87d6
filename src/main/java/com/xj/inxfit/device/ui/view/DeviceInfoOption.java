/*
 * Serializable holder for one row of a device info list. It holds the row type, the label text or
 * string resource, an icon resource or drawable, and whether the row shows a switch or an arrow.
 * It also holds a background chosen by position and several optional tips and markers.
 * ActionView.bindOption reads its getters to lay out a row, and DeviceInfoView.setData takes an
 * instance of it. Unset int fields stay 0, so a fresh option is TYPE_ACTION, OPTION_TYPE_NEXT and
 * MODEL_TOP.
 */
package com.xj.inxfit.device.ui.view;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class DeviceInfoOption implements Serializable {

    /**
     * Row kinds stored in the type field, separate from optionType, which picks the trailing
     * control.
     */
    public static final int TYPE_ACTION = 0;
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_DIAL = 2;
    public static final int TYPE_PADDING = 3;
    public static final int TYPE_BUTTON = 4;


    public static final int OPTION_TYPE_NEXT = 0; //跳转
    public static final int OPTION_TYPE_ACTION = 1; //带开关
    public static final int OPTION_TYPE_NONE = 2;


    /**
     * Position of the row inside a card; ActionView.setBackgroundByModel maps each to a
     * background, and MODEL_BOTTOM also serves as the fallback for unknown values.
     */
    public static final int MODEL_TOP = 0;
    public static final int MODEL_CENTER = 1;
    public static final int MODEL_BOTTOM = 2;
    public static final int MODEL_SINGLE = 3;

    public int type;
    /**
     * Drawable resource id; 0 means none, and ActionView then falls back to drawable.
     */
    public int iconRes;
    /**
     * String resource id; only values above 0 are used, otherwise optionStr is shown.
     */
    public int optionStrRes;
    public int optionType;
    public int showModel;

    public Drawable drawable;
    public boolean isShowLine;
    public String rightTips;
    public String tipsContent;
    public String optionStr;
    public boolean isShowTag;
    /**
     * Marks a version row; when isShowTag is false, ActionView then reserves the tag and
     * right-tips space with INVISIBLE views.
     */
    public boolean isVersion;
    public boolean isShowNewTips;

    public Drawable getDrawable() {
        return drawable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getOptionStr() {
        return optionStr;
    }

    public int getOptionStrRes() {
        return optionStrRes;
    }

    public int getOptionType() {
        return optionType;
    }

    public String getRightTips() {
        return rightTips;
    }

    public int getShowModel() {
        return showModel;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public int getType() {
        return type;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    /**
     * Same value as isShowLine.
     */
    public boolean getShowLine() {
        return isShowLine;
    }

    public boolean isShowNewTips() {
        return isShowNewTips;
    }

    public boolean isShowTag() {
        return isShowTag;
    }

    public boolean isVersion() {
        return isVersion;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setOptionStr(String optionStr) {
        this.optionStr = optionStr;
    }

    public void setOptionStrRes(int optionStrRes) {
        this.optionStrRes = optionStrRes;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public void setRightTips(String rightTips) {
        this.rightTips = rightTips;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    public void setShowModel(int showModel) {
        this.showModel = showModel;
    }

    public void setShowNewTips(boolean showNewTips) {
        isShowNewTips = showNewTips;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(boolean version) {
        isVersion = version;
    }

    @Override
    public String toString() {
        // Lists every field for logging; drawable prints through its own toString.
        return "DeviceInfoOption{" +
                "type=" + type +
                ", iconRes=" + iconRes +
                ", optionStrRes=" + optionStrRes +
                ", optionType=" + optionType +
                ", showModel=" + showModel +
                ", drawable=" + drawable +
                ", isShowLine=" + isShowLine +
                ", rightTips='" + rightTips + '\'' +
                ", tipsContent='" + tipsContent + '\'' +
                ", optionStr='" + optionStr + '\'' +
                ", isShowTag=" + isShowTag +
                ", isVersion=" + isVersion +
                ", isShowNewTips=" + isShowNewTips +
                '}';
    }
}
