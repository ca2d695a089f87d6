/*
 * Carries one user's profile, fitness targets and update flags as a plain data object with public
 * fields and getters and setters that add no checks. Profile values use the units in the field
 * comments, and four boolean flags mark which groups of data are to be updated.
 */
package com.xj.inxfit.h5.bean;

public class H5UserBean {
    public String userId;
    public String email;
    public String name;
    public String avatar;
    /**
     * Stored as a bare int, and setSex does no range check, so values other than 0 and 1 are kept
     * unchanged.
     */
    public int sex; // 男性: 0  女性:1
    /**
     * Kept as a String, so nothing here validates the yyyy-mm-dd form or parses it into a date.
     */
    public String birthday; //yyyy-mm-dd
    public double height; // 单位: cm
    public double weight; // 单位: kg
    /**
     * No unit is given for this target; distanceTarget below is in metres, so 5000 there is a 5 km
     * target.
     */
    public int durationTarget;
    public int distanceTarget;  // 单位: m
    public double weightTarget;  // 单位: kg
    public int caloriesTarget;  // 单位: kcal
    public int stepsTarget;
    /**
     * Each flag defaults to false; its getter keeps the is name, as in isUpdateUserInfo(), while
     * its setter drops it, as in setUpdateUserInfo(boolean), following the JavaBeans boolean
     * pattern.
     */
    public boolean isUpdateUserInfo;  // 更新用户基本信息
    public boolean isUpdateSportInfo;  // 更新每次运动数据 与 更新运动信息
    public boolean isUpdateHealthInfo;  // 更新 近一周每日的运动数据  和 实时心率
    public boolean isSyncWeightInfo;  // 更新当日 体脂数据
    public int customerMaxHeartRate;  // 用户最大心率
    /**
     * Only a flag: this class does not convert height, weight or the targets when appUnit changes.
     */
    public int appUnit; // 0 代表公制   1代表英制


    public int getAppUnit() {
        return appUnit;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCaloriesTarget() {
        return caloriesTarget;
    }

    public int getCustomerMaxHeartRate() {
        return customerMaxHeartRate;
    }

    public int getDistanceTarget() {
        return distanceTarget;
    }

    public int getDurationTarget() {
        return durationTarget;
    }

    public String getEmail() {
        return email;
    }

    public double getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getStepsTarget() {
        return stepsTarget;
    }

    public String getUserId() {
        return userId;
    }

    public double getWeight() {
        return weight;
    }

    public double getWeightTarget() {
        return weightTarget;
    }

    public boolean isSyncWeightInfo() {
        return isSyncWeightInfo;
    }

    public boolean isUpdateHealthInfo() {
        return isUpdateHealthInfo;
    }

    public boolean isUpdateSportInfo() {
        return isUpdateSportInfo;
    }

    public boolean isUpdateUserInfo() {
        return isUpdateUserInfo;
    }

    public void setAppUnit(int appUnit) {
        this.appUnit = appUnit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCaloriesTarget(int caloriesTarget) {
        this.caloriesTarget = caloriesTarget;
    }

    public void setCustomerMaxHeartRate(int customerMaxHeartRate) {
        this.customerMaxHeartRate = customerMaxHeartRate;
    }

    public void setDistanceTarget(int distanceTarget) {
        this.distanceTarget = distanceTarget;
    }

    public void setDurationTarget(int durationTarget) {
        this.durationTarget = durationTarget;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStepsTarget(int stepsTarget) {
        this.stepsTarget = stepsTarget;
    }

    /**
     * The parameter name lacks the is prefix, so the assignment reaches the field without needing
     * this.
     */
    public void setSyncWeightInfo(boolean syncWeightInfo) {
        isSyncWeightInfo = syncWeightInfo;
    }

    public void setUpdateHealthInfo(boolean updateHealthInfo) {
        isUpdateHealthInfo = updateHealthInfo;
    }

    public void setUpdateSportInfo(boolean updateSportInfo) {
        isUpdateSportInfo = updateSportInfo;
    }

    public void setUpdateUserInfo(boolean updateUserInfo) {
        isUpdateUserInfo = updateUserInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWeightTarget(double weightTarget) {
        this.weightTarget = weightTarget;
    }

    @Override
    public String toString() {
        // Prints every field including the four flags; String fields are quoted, so a null name
        // shows as 'null'.
        return "H5UserBean{" +
                "userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", durationTarget=" + durationTarget +
                ", distanceTarget=" + distanceTarget +
                ", weightTarget=" + weightTarget +
                ", caloriesTarget=" + caloriesTarget +
                ", stepsTarget=" + stepsTarget +
                ", isUpdateUserInfo=" + isUpdateUserInfo +
                ", isUpdateSportInfo=" + isUpdateSportInfo +
                ", isUpdateHealthInfo=" + isUpdateHealthInfo +
                ", isSyncWeightInfo=" + isSyncWeightInfo +
                ", customerMaxHeartRate=" + customerMaxHeartRate +
                ", appUnit=" + appUnit +
                '}';
    }
}
