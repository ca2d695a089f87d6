package com.xj.inxfit.home.bean;

import com.teldazo.bean.HealthHeartRateItem;
import com.teldazo.bean.HealthHeartRateItemV2;

import java.util.Date;
import java.util.List;

/**
 * Daily heart-rate card data of type TYPE_HEART_RATE (1). It carries a single heartRate value plus
 * two detail lists, one of HealthHeartRateItem and one of HealthHeartRateItemV2. recordDateV2 sits
 * beside the inherited recordDate as a second date.
 */
public class HeartRateDayBean extends BaseDayBean {
    /**
     * Both lists are null until set, and the setters store the list passed in.
     */
    public List<HealthHeartRateItem> heartDetails;
    public List<HealthHeartRateItemV2> heartV2Details;
    public int heartRate;
    public Date recordDateV2;

    public HeartRateDayBean() {
        super(TYPE_HEART_RATE);
    }

    public List<HealthHeartRateItem> getHeartDetails() {
        return heartDetails;
    }

    public void setHeartDetails(List<HealthHeartRateItem> heartDetails) {
        this.heartDetails = heartDetails;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public List<HealthHeartRateItemV2> getHeartV2Details() {
        return heartV2Details;
    }

    public void setHeartV2Details(List<HealthHeartRateItemV2> heartV2Details) {
        this.heartV2Details = heartV2Details;
    }

    public Date getRecordDateV2() {
        return recordDateV2;
    }

    public void setRecordDateV2(Date recordDateV2) {
        this.recordDateV2 = recordDateV2;
    }
}
