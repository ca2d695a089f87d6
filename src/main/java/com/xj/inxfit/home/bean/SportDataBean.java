/*
 * Builds a view-side copy of one stored sport record by taking a DataSport and copying each of its
 * values into matching public fields, on top of whatever SportBaseBean carries. The constructor is
 * the only way to build one, so every instance starts as a snapshot of a DataSport. After that,
 * callers read and change the values either directly or through the getter/setter pairs. Nothing
 * here computes, checks or converts any value, so the numbers keep whatever units and ranges
 * DataSport used.
 */
package com.xj.inxfit.home.bean;

import app.sport.db.DataSport;

/**
 * 获取运动数据(历史需要的)
 */
public class SportDataBean extends SportBaseBean {
  /**
   * These five strings are copied from DataSport unchanged, and nothing in this class parses or
   * checks their contents, so any format rule belongs to whoever writes or reads them.
   */
  public String heartRateItems;
  public String gpsItems;
  public String perKmPace;
  public String perMiPace;
  public String stepsCadence;
    /**
     * Boxed Long, unlike the primitive numeric fields below, so it can hold null.
     */
    public Long id;

    public String userId;

    public String macAddress;

    public String deviceName;

    public long timestamp;

    public String date;

    /**
     * Its accessors are isUpdate() and setUpdate(), not getIsUpdate(), so bean-style tools see the
     * property as "update".
     */
    public boolean isUpdate;
    /*
    * 运动类型
    * */
    public int type;

    /**
     * startTime, endTime and duration are copied separately, and nothing keeps duration equal to
     * endTime minus startTime, so a caller that changes one must keep the others in step itself.
     */
    public long startTime;

    public long endTime;
    /*
    * 时间
    * */
    public int duration;
    /*
    * 距离
    * */
    public int distance;
    /*
    * 卡路里
    * */
    public int calorie;
    /*
    * 步数
    * */
    public int totalSteps;
    /*
    * 平均步长
    * */
    public float avgStride;
    /*
    * 运动id
    * */
    public String sportId;
    /*
    * 平均配速
    * */
    public int avgPace;

    /**
     * Nothing enforces minPace <= avgPace <= maxPace, and the speed triple below is likewise
     * unchecked; the values are exactly what DataSport held.
     */
    public int minPace;

    public int maxPace;
    /*
    * 平均速度
    * */
    public float avgSpeed;

    public float minSpeed;

    public float maxSpeed;

    public int oxygen;
    /*
    * 平均頻率
    * */
    public int avgCadence;
    /*
    * 靜息心率
    * */
    public int restHeartRate;

    public int avgHeartRate;

    public int maxHeartRate;

    public int minHeartRate;

    /**
     * These five long values are copied one-to-one from the same-named DataSport fields, and no
     * method here sums or compares them.
     */
    public long hrExtreme;

    public long hrNotOxygen;

    public long hrOxygen;

    public long hrFat;

    public long hrWarm;

    /**
     * Java runs SportBaseBean's no-arg constructor first, then each assignment copies one
     * DataSport field. A null dataSport throws NullPointerException on the first read. Primitives
     * are copied by value, but the strings and the Long id are shared references. The assignments
     * are independent, so their order does not matter, but any field added to DataSport and not
     * assigned here stays at its Java default.
     */
    public SportDataBean(DataSport dataSport) {
        this.id = dataSport.id;
        this.userId = dataSport.userId;
        this.macAddress = dataSport.macAddress;
        this.deviceName = dataSport.deviceName;
        this.timestamp = dataSport.timestamp;
        this.date = dataSport.date;
        this.isUpdate = dataSport.isUpdate;
        this.type = dataSport.type;
        this.startTime = dataSport.startTime;
        this.endTime = dataSport.endTime;
        this.duration = dataSport.duration;
        this.distance = dataSport.distance;
        this.calorie = dataSport.calorie;
        this.totalSteps = dataSport.totalSteps;
        this.avgStride = dataSport.avgStride;
        this.sportId = dataSport.sportId;
        this.avgPace = dataSport.avgPace;
        this.minPace = dataSport.minPace;
        this.maxPace = dataSport.maxPace;
        this.avgSpeed = dataSport.avgSpeed;
        this.minSpeed = dataSport.minSpeed;
        this.maxSpeed = dataSport.maxSpeed;
        this.oxygen = dataSport.oxygen;
        this.avgCadence = dataSport.avgCadence;
        this.restHeartRate = dataSport.restHeartRate;
        this.avgHeartRate = dataSport.avgHeartRate;
        this.maxHeartRate = dataSport.maxHeartRate;
        this.minHeartRate = dataSport.minHeartRate;
        this.hrExtreme = dataSport.hrExtreme;
        this.hrNotOxygen = dataSport.hrNotOxygen;
        this.hrOxygen = dataSport.hrOxygen;
        this.hrFat = dataSport.hrFat;
        this.hrWarm = dataSport.hrWarm;
        // These five string fields are not paired with a comment in the record, yet they must be
        // copied like the rest, or a bean built from a full record would show them as null.
        this.heartRateItems = dataSport.heartRateItems;
        this.gpsItems = dataSport.gpsItems;
        this.perKmPace = dataSport.perKmPace;
        this.perMiPace = dataSport.perMiPace;
        this.stepsCadence = dataSport.stepsCadence;
    }

    /**
     * Each accessor only reads or writes its field, with no validation. The fields are public, so
     * code may bypass these methods, and no setter can be relied on to guard a value.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isUpdate() {
        return this.isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return this.calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getTotalSteps() {
        return this.totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getAvgStride() {
        return this.avgStride;
    }

    public void setAvgStride(float avgStride) {
        this.avgStride = avgStride;
    }

    public String getSportId() {
        return this.sportId;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    public int getAvgPace() {
        return this.avgPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public int getMinPace() {
        return this.minPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public int getMaxPace() {
        return this.maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getMinSpeed() {
        return this.minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getOxygen() {
        return this.oxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public int getAvgCadence() {
        return this.avgCadence;
    }

    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public int getRestHeartRate() {
        return this.restHeartRate;
    }

    public void setRestHeartRate(int restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return this.minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public long getHrExtreme() {
        return this.hrExtreme;
    }

    public void setHrExtreme(long hrExtreme) {
        this.hrExtreme = hrExtreme;
    }

    public long getHrNotOxygen() {
        return this.hrNotOxygen;
    }

    public void setHrNotOxygen(long hrNotOxygen) {
        this.hrNotOxygen = hrNotOxygen;
    }

    public long getHrOxygen() {
        return this.hrOxygen;
    }

    public void setHrOxygen(long hrOxygen) {
        this.hrOxygen = hrOxygen;
    }

    public long getHrFat() {
        return this.hrFat;
    }

    public void setHrFat(long hrFat) {
        this.hrFat = hrFat;
    }

    public long getHrWarm() {
        return this.hrWarm;
    }

    public void setHrWarm(long hrWarm) {
        this.hrWarm = hrWarm;
    }

  /**
   * The last five accessors work the same way as the ones above, and a value set here is not
   * written back to the DataSport it came from.
   */
  public String getHeartRateItems() {
    return heartRateItems;
  }

  public void setHeartRateItems(String heartRateItems) {
    this.heartRateItems = heartRateItems;
  }

  public String getGpsItems() {
    return gpsItems;
  }

  public void setGpsItems(String gpsItems) {
    this.gpsItems = gpsItems;
  }

  public String getPerKmPace() {
    return perKmPace;
  }

  public void setPerKmPace(String perKmPace) {
    this.perKmPace = perKmPace;
  }

  public String getPerMiPace() {
    return perMiPace;
  }

  public void setPerMiPace(String perMiPace) {
    this.perMiPace = perMiPace;
  }

  public String getStepsCadence() {
    return stepsCadence;
  }

  public void setStepsCadence(String stepsCadence) {
    this.stepsCadence = stepsCadence;
  }
}
