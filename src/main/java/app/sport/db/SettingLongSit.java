/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null, numbers 0 and booleans false.
 */
package app.sport.db;

/**
 * Sedentary reminder of a watch: a row of t_set_long_sit, written and read by SettingLongSitDao.
 * Fields and constructor follow the DAO's Properties ordinals.
 */
public class SettingLongSit {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public boolean isOpen;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMimute;
    public int steps;
    public int sedentaryCycle;
    public int remindCycle;
    public int remindCount;

    /**
     * Eight ints follow isOpen in one run, none range-checked, so a swapped pair such as steps and
     * remindCount still compiles.
     */
    public SettingLongSit(Long id, String userId, String macAddress, String deviceName,
                          boolean isOpen, int startHour, int startMinute, int endHour,
                          int endMimute, int steps, int sedentaryCycle, int remindCycle,
                          int remindCount) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.isOpen = isOpen;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMimute = endMimute;
        this.steps = steps;
        this.sedentaryCycle = sedentaryCycle;
        this.remindCycle = remindCycle;
        this.remindCount = remindCount;
    }

    public SettingLongSit() {
    }
}
