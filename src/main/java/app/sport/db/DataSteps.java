/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null, numbers 0 and booleans false.
 */
package app.sport.db;

/**
 * One day of steps: a row of t_data_day_steps, written and read by DataStepsDao. Fields and
 * constructor follow the DAO's Properties ordinals.
 */
public class DataSteps {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public long timestamp;
    public String date;
    public int steps;
    public int minSteps;
    public int maxSteps;
    public int avgSteps;
    public boolean isUpdate;
    public String items;
    public int stepsTarget;

    /**
     * Unlike DataSleep and DataSport, isUpdate comes after avgSteps, not after date, so argument
     * order must follow this list.
     */
    public DataSteps(Long id, String userId, String macAddress, String deviceName, long timestamp,
                     String date, int steps, int minSteps, int maxSteps, int avgSteps,
                     boolean isUpdate, String items, int stepsTarget) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.timestamp = timestamp;
        this.date = date;
        this.steps = steps;
        this.minSteps = minSteps;
        this.maxSteps = maxSteps;
        this.avgSteps = avgSteps;
        this.isUpdate = isUpdate;
        this.items = items;
        this.stepsTarget = stepsTarget;
    }

    public DataSteps() {
    }
}
