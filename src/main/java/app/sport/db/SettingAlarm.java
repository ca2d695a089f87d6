/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null, numbers 0 and booleans false.
 */
package app.sport.db;

/**
 * One alarm of a watch: a row of t_set_alarm, written and read by SettingAlarmDao. Fields and
 * constructor follow the DAO's Properties ordinals.
 */
public class SettingAlarm {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public int alarmId;
    public boolean isOpen;
    public boolean alarmType;
    public String repeat;
    public int vibrateType;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    /**
     * year, month, day, hour and minute are separate ints with no range check, so a value such as
     * minute 75 is stored as given.
     */
    public SettingAlarm(Long id, String userId, String macAddress, String deviceName, int alarmId,
                        boolean isOpen, boolean alarmType, String repeat, int vibrateType, int year,
                        int month, int day, int hour, int minute) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.alarmId = alarmId;
        this.isOpen = isOpen;
        this.alarmType = alarmType;
        this.repeat = repeat;
        this.vibrateType = vibrateType;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public SettingAlarm() {
    }
}
