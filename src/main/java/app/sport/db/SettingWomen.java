/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null, numbers 0 and booleans false.
 */
package app.sport.db;

/**
 * Menstrual-cycle reminder of a watch: a row of t_set_woman, written and read by SettingWomenDao.
 * Fields and constructor follow the DAO's Properties ordinals.
 */
public class SettingWomen {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public boolean isOpen;
    public int menstrualLength;
    public int menstrualCycle;
    /**
     * The last date is three separate ints with no check that they form a real day; month 2, day
     * 30 is stored as passed.
     */
    public int lastMenstrualYear;
    public int lastMenstrualMonth;
    public int lastMenstrualDay;
    public int mRemindDay;
    public int ovulationRemindDay;
    /**
     * Reminder time is split into hour and minute ints, likewise unchecked.
     */
    public int remindHour;
    public int remindMinute;

    public SettingWomen(Long id, String userId, String macAddress, String deviceName,
                        boolean isOpen, int menstrualLength, int menstrualCycle,
                        int lastMenstrualYear, int lastMenstrualMonth, int lastMenstrualDay,
                        int mRemindDay, int ovulationRemindDay, int remindHour, int remindMinute) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.isOpen = isOpen;
        this.menstrualLength = menstrualLength;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualYear = lastMenstrualYear;
        this.lastMenstrualMonth = lastMenstrualMonth;
        this.lastMenstrualDay = lastMenstrualDay;
        this.mRemindDay = mRemindDay;
        this.ovulationRemindDay = ovulationRemindDay;
        this.remindHour = remindHour;
        this.remindMinute = remindMinute;
    }

    public SettingWomen() {
    }
}
