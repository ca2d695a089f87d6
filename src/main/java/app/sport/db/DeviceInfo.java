package app.sport.db;

/**
 * A bound watch: a row of t_device, written and read by DevicesDao. Fields and constructor follow
 * the DAO's Properties ordinals.
 */
public class DeviceInfo {
    public Long id;
    public String userId;
    public String macAddress;
    public String name;
    public int deviceClass;
    public String deviceUuid;
    public String deviceVer;
    public int status;
    public String createTime;

    public DeviceInfo(Long id, String userId, String macAddress, String name, int deviceClass,
                      String deviceUuid, String deviceVer, int status, String createTime) {
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.name = name;
        this.deviceClass = deviceClass;
        this.deviceUuid = deviceUuid;
        this.deviceVer = deviceVer;
        this.status = status;
        this.createTime = createTime;
    }

    public DeviceInfo() {
    }
}
