/*
 * Plain mutable data holder for one record: all fields are public and are set either at once
 * through the full constructor or one by one after the no-argument constructor.
 */
package app.sport.db;

public class ContactRecord {
    /**
     * Boxed so it can be null, unlike the primitive fields.
     */
    public Long id;

    public String name;
    public String path;
    public String url;
    public boolean enabled;
    public boolean hidden;
    public int sortOrder;
    public boolean pinned;
    public int priority;
    public int version;

    public ContactRecord(Long id, String name, String path, String url, boolean enabled, boolean hidden, int sortOrder, boolean pinned, int priority, int version) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.url = url;
        this.enabled = enabled;
        this.hidden = hidden;
        this.sortOrder = sortOrder;
        this.pinned = pinned;
        this.priority = priority;
        this.version =version;
    }

    public ContactRecord() {
    }

}
