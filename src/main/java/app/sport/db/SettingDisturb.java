/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null, numbers 0 and booleans false.
 */
package app.sport.db;

/**
 * Do-not-disturb and screen-on periods of a watch: a row of t_set_disturb, written and read by
 * SettingDisturbDao. Fields and constructor follow the DAO's Properties ordinals.
 */
public class SettingDisturb {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    /**
     * Each switch is followed by the four ints of its own period; the two periods share no fields.
     */
    public boolean isOpenDisturb;
    public int dStartHour;
    public int dStartMinute;
    public int dEndHour;
    public int dEndMinute;
    public boolean isOpenScreen;
    public int sStartHour;
    public int sStartMinute;
    public int sEndHour;
    public int sEndMinute;

    /**
     * Eight time ints, none range-checked; a swapped hour and minute still compiles.
     */
    public SettingDisturb(Long id, String userId, String macAddress, String deviceName,
                          boolean isOpenDisturb, int dStartHour, int dStartMinute, int dEndHour,
                          int dEndMinute, boolean isOpenScreen, int sStartHour, int sStartMinute,
                          int sEndHour, int sEndMinute) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.isOpenDisturb = isOpenDisturb;
        this.dStartHour = dStartHour;
        this.dStartMinute = dStartMinute;
        this.dEndHour = dEndHour;
        this.dEndMinute = dEndMinute;
        this.isOpenScreen = isOpenScreen;
        this.sStartHour = sStartHour;
        this.sStartMinute = sStartMinute;
        this.sEndHour = sEndHour;
        this.sEndMinute = sEndMinute;
    }

    public SettingDisturb() {
    }
}
