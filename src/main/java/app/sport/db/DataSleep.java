/*
 * Public mutable fields and no logic: the full constructor copies each argument into its
 * same-named field unchecked, while the empty one leaves strings null, numbers 0 and booleans
 * false.
 */
package app.sport.db;

/**
 * One day of sleep: a row of t_data_sleep, written and read by DataSleepDao. Fields and
 * constructor follow the DAO's Properties ordinals.
 */
public class DataSleep {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public long timestamp;
    public String date;
    public boolean isUpdate;
    public int deep;
    public int light;
    public int rapid;
    public int wake;
    public int total;
    public long startTime;
    public long endTime;
    public String items;
    public int dayCount;
    public int dayTotal;

    /**
     * Many neighbouring int and long parameters share a type, so a swapped pair still compiles and
     * each value lands in the other's field.
     */
    public DataSleep(Long id, String userId, String macAddress, String deviceName, long timestamp,
                     String date, boolean isUpdate, int deep, int light, int rapid, int wake,
                     int total, long startTime, long endTime, String items, int dayCount,
                     int dayTotal) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.timestamp = timestamp;
        this.date = date;
        this.isUpdate = isUpdate;
        this.deep = deep;
        this.light = light;
        this.rapid = rapid;
        this.wake = wake;
        this.total = total;
        this.startTime = startTime;
        this.endTime = endTime;
        this.items = items;
        this.dayCount = dayCount;
        this.dayTotal = dayTotal;
    }

    public DataSleep() {
    }
}
