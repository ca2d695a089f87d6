/*
 * Plain data holder with public mutable fields; the full constructor assigns every field in
 * parameter order, while the empty one leaves the id and strings null and the numbers and flag at
 * zero or false.
 */
package app.sport.db;

public class DownloadTask {
    public Long id;
    public String name;
    public String path;
    public String url;
    /**
     * Stored as a long, so it can hold values beyond the int range of the other numeric fields.
     */
    public long timestamp;
    public String mimeType;

    public boolean enabled;
    public int count;
    public int width;
    public int height;
    public int duration;


    public String tag;

    public DownloadTask(Long id, String name, String path, String url, long timestamp, String mimeType, boolean enabled, int count, int width, int height, int duration, String tag) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.enabled = enabled;
        this.count = count;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.tag = tag;
    }

    public DownloadTask(){

    }


}
