/*
 * Holds one exercise session's summary figures and its time series as a plain data object, with
 * every field public and also reachable through a matching getter and setter. The summary part is
 * flat numbers and strings: totals, averages, extremes, heart-rate zone times and step splits. The
 * series part is seven lists, each holding one of the static nested record types declared below,
 * such as GPS points, per-kilometre splits and interval step counts. No method computes or checks
 * anything: getters return the stored value or list reference and setters overwrite it, so callers
 * may fill and read the bean in any order.
 */
package com.xj.inxfit.h5.bean;

import java.util.List;

/**
 * Fields keep Java defaults until set, 0 for the numeric fields and null for the strings and
 * lists, so a reader can meet a null list as well as an empty one and these are distinct states.
 */
public class H5SportDataBean {

    /**
     * Whole seconds in an int; for example 5400 is a 90-minute session.
     */
    public int duration;                //训练时长，单位秒
    public int calorie;                 //总消耗热量，单位卡路里
    /**
     * No unit is fixed for this total, and nothing in this class adds up the per-interval
     * distances of StepsCadenceBean into it.
     */
    public int distance;                //总距离
    public int avgCadence;              //平均步频，单位步/min
    public int avgStride;       //平均步幅，单位 MM
    /**
     * Pace counts seconds per kilometre, so a smaller number is a faster pace: 300 is 5:00 per km
     * and 360 is 6:00 per km. Nothing here enforces any order between minPace and maxPace; whoever
     * fills the bean decides which split each holds.
     */
    public int minPace;         //最小步速，单位 s/km
    public int maxPace;         //最大步速， 单位 s/km
    /**
     * The existing comment covers all three float speed fields below; they are floats, unlike the
     * int pace fields, and no unit is given in this class.
     */
    public float maxSpeed;      //最小速度，平均速度，最大速度
    public float minSpeed;
    public float avgSpeed;
    /**
     * On the same seconds-per-km scale as minPace and maxPace, but stored as given rather than
     * derived from distance and duration, so it need not match their quotient.
     */
    public int avgPace;                   //平均步速，单位 s/km
    public int healthilySteps;            //日常运动的健康步，单位步数
    /**
     * The five zone durations are independent long fields in seconds; nothing adds them up or
     * checks them against duration, so zones of 600, 1200, 900, 300 and 0 total 3000 s whatever
     * duration holds.
     */
    public long heartTimeExtreme;         // 峰值时长 单位秒
    public long heartTimeFat;             // 燃脂时长 单位秒
    public long heartTimeNotoxygen;       // 无氧时长 单位秒
    public long heartTimeOxygen;          // 有氧时长 单位秒
    public long heartTimeWarm;            // 热身时长 单位秒
    public int minHeartRate;              // 最大最小平均心率数值
    public int maxHeartRate;
    public int avgHeartRate;
    public int restHeartRate;             // 记录的当前用户日常静息心率
    /**
     * runSteps, walkingSteps and totalSteps are stored separately and no code here makes
     * totalSteps equal the other two added together, so a mismatch passes through unchanged.
     */
    public int runSteps;                  // 日常运动的跑步步数 单位 步
    public int totalSteps;                // 日常运动产生的总步数
    public int walkingSteps;              // 日常运动的走路步数  单位 步
    public String sportId;                // 运动id，可以标识一次运动
    public String type;                   // 其他日常运动类型id
    /**
     * Held as a String although it carries a seconds timestamp, so callers have to parse it before
     * doing arithmetic; endTime works the same way.
     */
    public String startTime;              // 锻炼开始时间，秒级时间戳
    public String endTime;                // 锻炼结束时间，秒级时间戳
    public String deviceVer;              // 运动数据版本
    /**
     * A separate String field from startTime with no comment of its own; setting one leaves the
     * other unchanged, and toString prints both.
     */
    public String starTime;
    public int oxgen;                     // 有氧运动量
    public int fullHourse;       // 整点
    public int halfHourse;       //半点
    /**
     * Each list field is stored by reference: the setter keeps the caller's list and the getter
     * hands back that same object, so edits made through either side show up in this bean.
     */
    public List<CalorieCadenceBean> calorieCadence;
    public List<GpsBean> gps;
    public List<GpsKmCardBean> gpsKmCard;
    public List<HeartRateDataBean> heartRateData;
    public List<PerKmPaceBean> perKmPace;
    /**
     * Its element type is PerKmPaceBean, the same as perKmPace, so each entry carries time, hasKm,
     * pace and cadence.
     */
    public List<PerKmPaceBean> perMilePace;
    public List<StepsCadenceBean> stepsCadence;

    /**
     * The getters and setters below mirror the public fields one for one and add no checks, so
     * writing a field directly and calling its setter have the same effect.
     */
    public int getAvgCadence() {
        return avgCadence;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getAvgStride() {
        return avgStride;
    }

    public int getCalorie() {
        return calorie;
    }

    public List<CalorieCadenceBean> getCalorieCadence() {
        return calorieCadence;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFullHourse() {
        return fullHourse;
    }

    public List<GpsBean> getGps() {
        return gps;
    }

    public List<GpsKmCardBean> getGpsKmCard() {
        return gpsKmCard;
    }

    public int getHalfHourse() {
        return halfHourse;
    }

    public int getHealthilySteps() {
        return healthilySteps;
    }

    public List<HeartRateDataBean> getHeartRateData() {
        return heartRateData;
    }

    public long getHeartTimeExtreme() {
        return heartTimeExtreme;
    }

    public long getHeartTimeFat() {
        return heartTimeFat;
    }

    public long getHeartTimeNotoxygen() {
        return heartTimeNotoxygen;
    }

    public long getHeartTimeOxygen() {
        return heartTimeOxygen;
    }

    public long getHeartTimeWarm() {
        return heartTimeWarm;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public int getMinPace() {
        return minPace;
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public int getOxgen() {
        return oxgen;
    }

    public List<PerKmPaceBean> getPerKmPace() {
        return perKmPace;
    }

    public List<PerKmPaceBean> getPerMilePace() {
        return perMilePace;
    }

    public int getRestHeartRate() {
        return restHeartRate;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public String getSportId() {
        return sportId;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<StepsCadenceBean> getStepsCadence() {
        return stepsCadence;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public String getType() {
        return type;
    }

    public int getWalkingSteps() {
        return walkingSteps;
    }

    /**
     * Setters accept any value, including negative numbers, null strings or null lists, and store
     * it as is.
     */
    public void setAvgCadence(int avgCadence) {
        this.avgCadence = avgCadence;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setAvgStride(int avgStride) {
        this.avgStride = avgStride;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setCalorieCadence(List<CalorieCadenceBean> calorieCadence) {
        this.calorieCadence = calorieCadence;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFullHourse(int fullHourse) {
        this.fullHourse = fullHourse;
    }

    public void setGps(List<GpsBean> gps) {
        this.gps = gps;
    }

    public void setGpsKmCard(List<GpsKmCardBean> gpsKmCard) {
        this.gpsKmCard = gpsKmCard;
    }

    public void setHalfHourse(int halfHourse) {
        this.halfHourse = halfHourse;
    }

    public void setHealthilySteps(int healthilySteps) {
        this.healthilySteps = healthilySteps;
    }

    public void setHeartRateData(List<HeartRateDataBean> heartRateData) {
        this.heartRateData = heartRateData;
    }

    public void setHeartTimeExtreme(long heartTimeExtreme) {
        this.heartTimeExtreme = heartTimeExtreme;
    }

    public void setHeartTimeFat(long heartTimeFat) {
        this.heartTimeFat = heartTimeFat;
    }

    public void setHeartTimeNotoxygen(long heartTimeNotoxygen) {
        this.heartTimeNotoxygen = heartTimeNotoxygen;
    }

    public void setHeartTimeOxygen(long heartTimeOxygen) {
        this.heartTimeOxygen = heartTimeOxygen;
    }

    public void setHeartTimeWarm(long heartTimeWarm) {
        this.heartTimeWarm = heartTimeWarm;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setOxgen(int oxgen) {
        this.oxgen = oxgen;
    }

    public void setPerKmPace(List<PerKmPaceBean> perKmPace) {
        this.perKmPace = perKmPace;
    }

    public void setPerMilePace(List<PerKmPaceBean> perMilePace) {
        this.perMilePace = perMilePace;
    }

    public void setRestHeartRate(int restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public void setSportId(String sportId) {
        this.sportId = sportId;
    }

    /**
     * Writes starTime only; the startTime field is written by setStartTime.
     */
    public void setStarTime(String starTime) {
        this.starTime = starTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStepsCadence(List<StepsCadenceBean> stepsCadence) {
        this.stepsCadence = stepsCadence;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWalkingSteps(int walkingSteps) {
        this.walkingSteps = walkingSteps;
    }

    /**
     * One labelled GPS marker whose lat and lon are ints, unlike the float coordinates in GpsBean,
     * so they cannot hold fractional values directly and this class does no conversion.
     */
    public static class GpsKmCardBean {
        public String label;                  // 标签
        public int lat;
        public int lon;
        /**
         * An int timestamp, while HeartRateDataBean, CalorieCadenceBean and StepsCadenceBean use
         * long for time, so copying a long time into this field needs a narrowing cast.
         */
        public int time;                      // 时间戳



        public String getLabel() {
            return label;
        }

        public int getLat() {
            return lat;
        }

        public int getLon() {
            return lon;
        }

        public int getTime() {
            return time;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        public void setLon(int lon) {
            this.lon = lon;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // Only label is wrapped in quotes, being the single String field, so a null label
            // prints as 'null'.
            return "GpsKmCardBean{" +
                    "label='" + label + '\'' +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    ", time=" + time +
                    '}';
        }
    }



    /**
     * One heart-rate sample pairing a reading with its time, used as the element of the outer
     * heartRateData list; nothing here keeps those samples sorted by time.
     */
    public static class HeartRateDataBean {
        public int hr;                        // 心率
        public long time;                     // 记录时间



        public int getHr() {
            return hr;
        }

        public long getTime() {
            return time;
        }

        public void setHr(int hr) {
            this.hr = hr;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "HeartRateDataBean{" +
                    "hr=" + hr +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * One track point with float position, height and distance plus int accuracy, time and type;
     * the meaning of the type values is not defined in this class.
     */
    public static class GpsBean {
        public int accuracy;                  // 精确度
        public float distance;                // 距离
        public float height;                  // 高度
        public float lat;                     // 纬度
        public float lon;                     // 经度
        public int time;                      // 时间戳
        public int type;



        public int getAccuracy() {
            return accuracy;
        }

        public float getDistance() {
            return distance;
        }

        public float getHeight() {
            return height;
        }

        public float getLat() {
            return lat;
        }

        public float getLon() {
            return lon;
        }

        public int getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setLon(float lon) {
            this.lon = lon;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints all seven fields in declaration order, with floats in Java's default form, so
            // 31.2 prints as 31.2 but a value of ten million prints as 1.0E7.
            return "GpsBean{" +
                    "accuracy=" + accuracy +
                    ", distance=" + distance +
                    ", height=" + height +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    ", time=" + time +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * One split record, used as the element type of both perKmPace and perMilePace in the outer
     * class, so the same four fields describe kilometre and mile splits.
     */
    public static class PerKmPaceBean {
        public int time;                    // 完成一公里或者一英里时的时间戳
        /**
         * An int flag rather than a boolean; no constants here fix which values mean a completed
         * distance.
         */
        public int hasKm;                   // 是否完成一公里
        public int pace;
        public int cadence;                 // 步频
        public int getCadence() {
            return cadence;
        }

        public int getHasKm() {
            return hasKm;
        }

        public int getPace() {
            return pace;
        }

        public int getTime() {
            return time;
        }

        public void setCadence(int cadence) {
            this.cadence = cadence;
        }

        public void setHasKm(int hasKm) {
            this.hasKm = hasKm;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // Lists cadence first rather than in field declaration order, so log output order
            // differs from the declarations.
            return "PerKmPaceBean{" +
                    "cadence=" + cadence +
                    ", hasKm=" + hasKm +
                    ", pace=" + pace +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * Holds only hasKm and a long time, with no pace or cadence fields.
     */
    public static class PerMilePaceBean {
        public int hasKm;                     // 是否完成一英里
        public long time;             // 完成一英里时的时间戳

        public int getHasKm() {
            return hasKm;
        }

        public long getTime() {
            return time;
        }

        public void setHasKm(int hasKm) {
            this.hasKm = hasKm;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "PerMilePaceBean{" +
                    "hasKm=" + hasKm +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * One interval of step data: step count, distance and calories for the interval that starts at
     * time. The interval's length is not stored here, only its start.
     */
    public static class StepsCadenceBean {

        public int calorie;
        public int distance;                   // 记录区间的距离
        public int step;                     // 记录区间的步数，单位步
        public long time;                  // 记录区间段的开始时间戳

        public int getCalorie() {
            return calorie;
        }

        public int getDistance() {
            return distance;
        }

        public int getStep() {
            return step;
        }

        public long getTime() {
            return time;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "StepsCadenceBean{" +
                    "calorie=" + calorie +
                    ", distance=" + distance +
                    ", step=" + step +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * A calorie reading tied to a long time, the element type of the outer calorieCadence list.
     */
    public static class CalorieCadenceBean {

        public int calorie;                       // 消耗卡路里
        public long time;                     // 记录时间

        public int getCalorie() {
            return calorie;
        }

        public long getTime() {
            return time;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "CalorieCadenceBean{" +
                    "calorie=" + calorie +
                    ", time=" + time +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenates every scalar field, then the seven lists, whose elements print through the
        // nested toString methods; a null list prints as null and a long GPS list yields one very
        // long line.
        return "RequestSport{" +
                "avgCadence=" + avgCadence +
                ", avgHeartRate=" + avgHeartRate +
                ", avgPace=" + avgPace +
                ", avgSpeed=" + avgSpeed +
                ", avgStride=" + avgStride +
                ", calorie=" + calorie +
                ", deviceVer='" + deviceVer + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", endTime='" + endTime + '\'' +
                ", fullHourse=" + fullHourse +
                ", halfHourse=" + halfHourse +
                ", healthilySteps=" + healthilySteps +
                ", heartTimeExtreme=" + heartTimeExtreme +
                ", heartTimeFat=" + heartTimeFat +
                ", heartTimeNotoxygen=" + heartTimeNotoxygen +
                ", heartTimeOxygen=" + heartTimeOxygen +
                ", heartTimeWarm=" + heartTimeWarm +
                ", maxHeartRate=" + maxHeartRate +
                ", maxPace=" + maxPace +
                ", maxSpeed=" + maxSpeed +
                ", minHeartRate=" + minHeartRate +
                ", minPace=" + minPace +
                ", minSpeed=" + minSpeed +
                ", oxgen=" + oxgen +
                ", restHeartRate=" + restHeartRate +
                ", runSteps=" + runSteps +
                ", sportId='" + sportId + '\'' +
                ", starTime='" + starTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", totalSteps=" + totalSteps +
                ", type='" + type + '\'' +
                ", walkingSteps=" + walkingSteps +
                ", calorieCadence=" + calorieCadence +
                ", gps=" + gps +
                ", gpsKmCard=" + gpsKmCard +
                ", heartRateData=" + heartRateData +
                ", perKmPace=" + perKmPace +
                ", perMilePace=" + perMilePace +
                ", stepsCadence=" + stepsCadence +
                '}';
    }
}
