/*
 * Serializable container that bundles one user's readings, identified by userNo and holding one
 * list per kind of reading: steps, calories, distances, two forms of heart rate, blood oxygen,
 * sleep, sport and weight. Each list has its own element type, with calories and distances sharing
 * RequestFloatBasic. Fields are public and can also be reached through plain getters and setters.
 * toString prints every field in declaration order.
 */
package com.xj.inxfit.sync.model;

import java.io.Serializable;
import java.util.List;

public class ServeWatchData implements Serializable {

    /**
     * Names the user that the lists belong to; like every field here it stays null until it is
     * set.
     */
    public String userNo;

    // 计步
    public List<RequestIntBasic> steps;

    // 热量
    public List<RequestFloatBasic> calories;

    // 距离
    public List<RequestFloatBasic> distances;

    // 心率
    public List<RequestHeartRate> heartRates;

    // 心率 V2
    public List<RequestHeartRateV2> heartRates2;

    // 血氧
    public List<RequestIntBloodOxygen> bloodOxygens;

    // 睡眠
    public List<RequestSleep> sleeps;

    // 运动
    public List<RequestSport> sports;

    // 体重
    public List<RequestWeight> weights;


    /**
     * Getters return the stored list itself, not a copy, so changes a caller makes to it show in
     * this object.
     */
    public List<RequestIntBloodOxygen> getBloodOxygens() {
        return bloodOxygens;
    }

    public List<RequestFloatBasic> getCalories() {
        return calories;
    }

    public List<RequestFloatBasic> getDistances() {
        return distances;
    }

    public List<RequestHeartRate> getHeartRates() {
        return heartRates;
    }

    public List<RequestHeartRateV2> getHeartRates2() {
        return heartRates2;
    }

    public List<RequestSleep> getSleeps() {
        return sleeps;
    }

    public List<RequestSport> getSports() {
        return sports;
    }

    public List<RequestIntBasic> getSteps() {
        return steps;
    }

    public String getUserNo() {
        return userNo;
    }

    public List<RequestWeight> getWeights() {
        return weights;
    }

    /**
     * Setters keep the passed list reference as is, so later changes the caller makes to that list
     * also show here.
     */
    public void setBloodOxygens(List<RequestIntBloodOxygen> bloodOxygens) {
        this.bloodOxygens = bloodOxygens;
    }

    public void setCalories(List<RequestFloatBasic> calories) {
        this.calories = calories;
    }

    public void setDistances(List<RequestFloatBasic> distances) {
        this.distances = distances;
    }

    public void setHeartRates(List<RequestHeartRate> heartRates) {
        this.heartRates = heartRates;
    }

    public void setHeartRates2(List<RequestHeartRateV2> heartRates2) {
        this.heartRates2 = heartRates2;
    }

    public void setSleeps(List<RequestSleep> sleeps) {
        this.sleeps = sleeps;
    }

    public void setSports(List<RequestSport> sports) {
        this.sports = sports;
    }

    public void setSteps(List<RequestIntBasic> steps) {
        this.steps = steps;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setWeights(List<RequestWeight> weights) {
        this.weights = weights;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so the element classes shape this output, and
        // any list that was never set prints as null.
        return "ServeWatchData{" +
                "userNo='" + userNo + '\'' +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distances=" + distances +
                ", heartRates=" + heartRates +
                ", heartRates2=" + heartRates2 +
                ", bloodOxygens=" + bloodOxygens +
                ", sleeps=" + sleeps +
                ", sports=" + sports +
                ", weights=" + weights +
                '}';
    }
}
