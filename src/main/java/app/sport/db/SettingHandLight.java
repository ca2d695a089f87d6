package app.sport.db;

/**
 * Raise-to-light setting of a watch: a row of t_set_hand_light, written and read by
 * SettingHandLightDao. Fields and constructor follow the DAO's Properties ordinals.
 */
public class SettingHandLight {
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    public boolean isOpen;
    public int startTime;
    public int continuousTime;

    public SettingHandLight(Long id, String userId, String macAddress, String deviceName,
                            boolean isOpen, int startTime, int continuousTime) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.isOpen = isOpen;
        this.startTime = startTime;
        this.continuousTime = continuousTime;
    }

    public SettingHandLight() {
    }
}
