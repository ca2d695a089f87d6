/*
 * Holds one weight reading as a long timestamp and a double value, with public fields plus getters
 * and setters, and is Serializable so it can be carried inside ServeWatchData's weights list.
 */
package com.xj.inxfit.sync.model;

import java.io.Serializable;

public class RequestWeight implements Serializable {
    public long datetime;
    public double value;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RequestWeight{" +
                "datetime='" + datetime + '\'' +
                ", value=" + value +
                '}';
    }
}
