/*
 * Public mutable fields and no logic: the 38-argument constructor copies each value into its
 * same-named field unchecked, and the empty one leaves every string null, number 0 and boolean
 * false for setting one by one.
 */
package app.sport.db;

/**
 * One workout: a row of t_data_sport, written and read by DataSportDao. Fields and constructor
 * follow the DAO's Properties ordinals.
 */
public class DataSport {
    /**
     * Boxed, so unlike every other numeric field it can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public long timestamp;
    public String date;
    public boolean isUpdate;
    public int type;
    public long startTime;
    public long endTime;
    public int duration;
    public int distance;
    public int calorie;
    public int totalSteps;
    public float avgStride;
    /**
     * sportId is a String while type is an int; the two are kept apart and neither is derived from
     * the other here.
     */
    public String sportId;
    public int avgPace;
    public int minPace;
    public int maxPace;
    public float avgSpeed;
    public float minSpeed;
    public float maxSpeed;
    public int oxygen;
    public int avgCadence;
    public int restHeartRate;
    public int avgHeartRate;
    public int maxHeartRate;
    public int minHeartRate;
    /**
     * The five hr fields are long, unlike the int heart-rate values above, so they can hold values
     * past the int range.
     */
    public long hrExtreme;
    public long hrNotOxygen;
    public long hrOxygen;
    public long hrFat;
    public long hrWarm;
    /**
     * The last five fields are Strings stored as given; nothing here parses or checks them, so a
     * null or empty one is kept as is.
     */
    public String heartRateItems;
    public String gpsItems;
    public String perKmPace;
    public String perMiPace;
    public String stepsCadence;

    /**
     * Parameters run in the field order above; neighbours of one type, such as avgPace, minPace
     * and maxPace, would still compile if swapped, so the order is kept only by hand.
     */
    public DataSport(Long id, String userId, String macAddress, String deviceName, long timestamp,
                     String date, boolean isUpdate, int type, long startTime, long endTime,
                     int duration, int distance, int calorie, int totalSteps, float avgStride,
                     String sportId, int avgPace, int minPace, int maxPace, float avgSpeed,
                     float minSpeed, float maxSpeed, int oxygen, int avgCadence, int restHeartRate,
                     int avgHeartRate, int maxHeartRate, int minHeartRate, long hrExtreme,
                     long hrNotOxygen, long hrOxygen, long hrFat, long hrWarm,
                     String heartRateItems, String gpsItems, String perKmPace, String perMiPace,
                     String stepsCadence) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.timestamp = timestamp;
        this.date = date;
        this.isUpdate = isUpdate;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.distance = distance;
        this.calorie = calorie;
        this.totalSteps = totalSteps;
        this.avgStride = avgStride;
        this.sportId = sportId;
        this.avgPace = avgPace;
        this.minPace = minPace;
        this.maxPace = maxPace;
        this.avgSpeed = avgSpeed;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.oxygen = oxygen;
        this.avgCadence = avgCadence;
        this.restHeartRate = restHeartRate;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.hrExtreme = hrExtreme;
        this.hrNotOxygen = hrNotOxygen;
        this.hrOxygen = hrOxygen;
        this.hrFat = hrFat;
        this.hrWarm = hrWarm;
        this.heartRateItems = heartRateItems;
        this.gpsItems = gpsItems;
        this.perKmPace = perKmPace;
        this.perMiPace = perMiPace;
        this.stepsCadence = stepsCadence;
    }

    public DataSport() {
    }
}
