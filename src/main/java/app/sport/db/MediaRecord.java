/*
 * Plain data holder with public mutable fields; the full constructor copies each argument into the
 * field of the same name, and the empty one leaves the id and strings null and the rest at zero or
 * false.
 */
package app.sport.db;

public class MediaRecord {
    public Long id;

    public String name;
    public String path;
    public String url;
    public long timestamp;
    public String mimeType;

    public int width;
    public int height;
    public int size;

    public String tag;
    public boolean enabled;


    public MediaRecord(Long id, String name, String path, String url, long timestamp, String mimeType, int width, int height, int size, String tag, boolean enabled) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.tag = tag;
        this.enabled = enabled;
    }

    public MediaRecord() {
    }

}
