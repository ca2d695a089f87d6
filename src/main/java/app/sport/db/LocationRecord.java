/*
 * Plain data holder for a named entry with coordinates; all fields are public, and the empty
 * constructor leaves the id and strings null and the numbers, flag and coordinates at zero or
 * false.
 */
package app.sport.db;

public class LocationRecord {
    public Long id;

    public String name;
    public String path;
    public String url;
    public long timestamp;
    public String mimeType;
    public boolean enabled;
    public double latitude;
    public double longitude;


    public LocationRecord(Long id, String name, String path, String url, long timestamp, String mimeType, boolean enabled, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.enabled = enabled;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationRecord() {
    }

}
