/*
 * Holds one recorded activity as plain public fields: summary numbers for the whole session plus
 * seven lists of per-sample records, each a nested static class. Every type here implements
 * Serializable, so an instance and all its list elements can be written and read back through Java
 * object streams as one graph. The toString methods treat time fields as seconds since the epoch:
 * they multiply by 1000 into a Date and render it through the shared static format in the default
 * time zone.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthActivity implements Serializable {
    /**
     * Fixed so that serialized streams stay readable while this class keeps the same field shape;
     * the nested classes declare none, so their IDs are computed from their structure and change
     * when their fields change.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Static, so it is shared by this class and all its nested classes and is never written out
     * with an instance. With the default zone at UTC, a time of 0 prints as 1970-01-01 00:00:00.
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Seconds, not milliseconds: toString multiplies by 1000, so startTime 1 prints one second
     * after the epoch.
     */
    public long startTime;
    public long endTime;

    public int hr_data_interval_minute;//心率的数据间隔
    public int type;//0 是小运动 1是走步 2是骑行 3是跑步
    public String singleSportId;
    public int durations;//多少秒
    public int calories;//卡路里
    public int distance;//距离 分为单位
    public float maxSpeed;//最大速度
    public float avgSpeed;//平均速度
    public float minSpeed;//最小速度
    public int halfHourse;//半马时间
    public int fullHourse;//全马时间
    public int power;//骑行功率
    public int avgSpace;//平均间隔
    public int avgHr;//平均心率
    /**
     * Each list starts empty rather than null, so toString prints [] for a session without
     * samples; a list replaced by null is printed as null.
     */
    public List<Gps> gps = new ArrayList<>();
    public List<KmSpeed> kms = new ArrayList<>();
    public List<Hr> hrs = new ArrayList<>();
    public List<Step> steps = new ArrayList<>();
    public List<KmTime> kmTimes = new ArrayList<>();
    public List<Mile> miles = new ArrayList<>();
    public List<Calorie> calorieList = new ArrayList<>();

    public int speed;
    public int timeKm;
    public int avgStepP;//平均步频
    public int avgStepF;//平均步幅
    public int oxgen;
    public String version;
    public long ephemerisTime;

    public static class Mile implements Serializable {
        /**
         * Printed raw with no date conversion, unlike the time fields of Calorie, Hr, Step and
         * KmTime.
         */
        public long time;

        @Override
        public String toString() {
            return "Mile{" +
                    "time=" + time +
                    '}';
        }
    }

    public static class Calorie implements Serializable {
        public long min;
        public int calorie;

        @Override
        public String toString() {
            return "Calorie{" +
                    "min=" + format.format(new Date(min * 1000)) +
                    ", calorie=" + calorie +
                    '}';
        }
    }

    public static class Gps implements Serializable {
        public long min;
        public float lat;
        public float lng;
        public float kmLat;
        public float kmLng;
        public float offsetkm;//轨迹偏移数
        public int type;
        public float height;
        public int accuracy;//精准度

        @Override
        public String toString() {
            // Only the time and coordinates appear in the text; kmLat, kmLng, offsetkm, type,
            // height and accuracy are left out.
            return "Gps{" +
                    "min=" + min +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    '}';
        }
    }

    /**
     * seconde is an int here but a long in KmTime, and this toString prints it raw rather than as
     * a date.
     */
    public static class KmSpeed implements Serializable {
        public int seconde;//秒 公里/秒
        public int space;//间隔 秒/公里
        public int stepP;//步频

        @Override
        public String toString() {
            return "KmSpeed{" +
                    "seconde=" + seconde +
                    ", space=" + space +
                    ", stepP=" + stepP +
                    '}';
        }
    }

    public static class KmTime implements Serializable {
        /**
         * Seconds, like the other time fields; being a long, the multiplication by 1000 in
         * toString stays in long arithmetic.
         */
        public long seconde;
        /**
         * Coordinates are integers here, while Gps keeps them as float; nothing in this class
         * converts between the two.
         */
        public int lat;
        public int lng;


        @Override
        public String toString() {
            return "KmTime{" +
                    "seconde=" + format.format(new Date(seconde * 1000)) +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    '}';
        }
    }

    public static class Hr implements Serializable {
        public long min;
        public int hr;

        @Override
        public String toString() {
            return "Hr{" +
                    "min=" + format.format(new Date(min * 1000)) +
                    ", hr=" + hr +
                    '}';
        }
    }

    public static class Step implements Serializable {
        public long min;
        public int step;
        public int distance;

        @Override
        public String toString() {
            // Prints the step count and distance of one sample beside its time, which is converted
            // to a date like the other time fields.
            return "Step{" +
                    "min=" + format.format(new Date(min * 1000)) +
                    ", step=" + step +
                    ", distance=" + distance +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Each list is printed through its elements' toString, so a long session yields a very
        // long string; the date field is not included.
        return "HealthActivity{" +
                "startTime=" + format.format(new Date(startTime * 1000)) +
                ", endTime=" + format.format(new Date(endTime * 1000)) +
                ", hr_data_interval_minute=" + hr_data_interval_minute +
                ", type=" + type +
                ", singleSportId=" + singleSportId +
                ", durations=" + durations +
                ", calories=" + calories +
                ", distance=" + distance +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", minSpeed=" + minSpeed +
                ", halfHourse=" + halfHourse +
                ", fullHourse=" + fullHourse +
                ", power=" + power +
                ", avgSpace=" + avgSpace +
                ", avgHr=" + avgHr +
                ", speed=" + speed +
                ", kmTimes=" + kmTimes +
                ", timeKm=" + timeKm +
                ", avgStepP=" + avgStepP +
                ", avgStepF=" + avgStepF +
                ", oxgen=" + oxgen +
                ", version='" + version + '\'' +
                ", ephemerisTime=" + ephemerisTime +
                ", gps=" + gps +
                ", kms=" + kms +
                ", miles=" + miles +
                ", calorieList=" + calorieList +
                ", hrs=" + hrs +
                ", steps=" + steps +
                '}';
    }

    /**
     * Not part of toString, but serialized along with the other fields since Date is Serializable.
     */
    public Date date;


}
