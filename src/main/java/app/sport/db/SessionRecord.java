/*
 * Plain data holder with public mutable fields, built either whole through the full constructor or
 * empty and then filled in.
 */
package app.sport.db;

public class SessionRecord {
    public Long id;

    public String name;
    public String path;
    public String url;
    public boolean synced;
    public int retryCount;
    public boolean deleted;

    /**
     * Starts at -1 when the empty constructor is used; the full constructor replaces it with the
     * passed value.
     */
    public int state = -1;
    public int progress;
    public int total;
    public boolean pinned;


    public SessionRecord(Long id, String name, String path, String url, boolean synced, int retryCount, boolean deleted, int state, int progress, int total, boolean pinned) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.synced = synced;
        this.retryCount = retryCount;
        this.deleted = deleted;
        this.state = state;
        this.progress = progress;
        this.total = total;
        this.pinned = pinned;
    }

    public SessionRecord() {
    }

}
