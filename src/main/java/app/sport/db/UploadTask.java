/*
 * Plain data holder with public mutable fields; the full constructor copies its thirteen arguments
 * into the fields of the same names, and the empty one leaves the id and strings null and the
 * numbers and flag at zero or false.
 */
package app.sport.db;

public class UploadTask {

    public Long id;

    public String name;
    public String path;
    public String url;


    public long timestamp;
    public String mimeType;
    public boolean enabled;
    public int width;
    public int height;

    public int rotation;
    public int size;

    public String tag;
    public int count;

    public UploadTask(Long id, String name, String path, String url, long timestamp, String mimeType, boolean enabled, int width, int height, int rotation, int size, String tag, int count) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.size = size;
        this.tag = tag;
        this.count = count;
    }


    public UploadTask(){

    }


}
