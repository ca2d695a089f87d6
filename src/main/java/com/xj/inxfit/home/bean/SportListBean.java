/*
 * Groups sport records, apparently those of one month, under a distance total; fromIndex places
 * the group's first item within a larger flat index.
 */
package com.xj.inxfit.home.bean;

import java.util.List;

public class SportListBean extends SportBaseBean {
    public float distance;
    public List<SportDataBean> items;
    public int fromIndex;
    public boolean isSelected=true;
    public String yearMonth;

    public float getDistance() {
        return this.distance;
    }

    /**
     * 获取结束下标
     */
    public int getEndIndex() {
        // Returns the inclusive last index. For example, fromIndex 5 with 3 items gives 5+3-1=7,
        // and an empty list gives fromIndex-1. items must be set first, or size() throws
        // NullPointerException.
        int fromIndex = this.fromIndex;
        return this.items.size() + fromIndex - 1;
    }

    /**
     * 获取开始下标
     */
    public int getFromIndex() {
        return this.fromIndex;
    }

    public List<SportDataBean> getItems() {
        return this.items;
    }

    public String getYearMonth() {
        return this.yearMonth;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public void setItems(List<SportDataBean> items) {
        this.items = items;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
