package app.sport.db;

/**
 * One blood-oxygen record of a watch: a row of t_data_blood_oxygen, written and read by
 * DataBloodOxygenDao. Constructor arguments follow the DAO's Properties ordinals.
 */
public class BloodOxygenRecord {
    public Long id;
    public String userId;
    public String deviceMac;
    public String deviceName;
    public long timestamp;
    public String date;
    public boolean isUpdate;
    public int average;
    public int max;
    public int min;
    public int measureNum;
    public int lastValue;
    /**
     * The samples as JSON (a list of HealthOxgenBlood.Item).
     */
    public String itemsJson;

    public BloodOxygenRecord(Long id, String userId, String deviceMac, String deviceName,
                             long timestamp, String date, boolean isUpdate, int average, int max,
                             int min, int measureNum, int lastValue, String itemsJson) {
        this.id = id;
        this.userId = userId;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.timestamp = timestamp;
        this.date = date;
        this.isUpdate = isUpdate;
        this.average = average;
        this.max = max;
        this.min = min;
        this.measureNum = measureNum;
        this.lastValue = lastValue;
        this.itemsJson = itemsJson;
    }

    public BloodOxygenRecord() {
    }
}
