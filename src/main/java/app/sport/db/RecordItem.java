/*
 * Plain data holder with public mutable fields and an empty constructor for setting them one at a
 * time.
 */
package app.sport.db;

public class RecordItem {
    public Long id;

    public String name;
    public String url;
    public String path;
    public long timestamp;
    public String mimeType;
    public int width;
    public int height;
    public String tag;
    public boolean enabled;


    /**
     * Takes url before path, the reverse of the argument order in the sibling record classes, so
     * callers must pass them in this order.
     */
    public RecordItem(Long id, String name, String url, String path, long timestamp, String mimeType, int width, int height, String tag, boolean enabled) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.tag = tag;
        this.enabled = enabled;
    }

    public RecordItem() {
    }

}
