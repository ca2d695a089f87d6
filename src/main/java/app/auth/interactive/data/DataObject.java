package app.auth.interactive.data;

/**
 * A record read from one of the sign-in SQL stores; rowId is its row's primary key.
 */
public abstract class DataObject {
    public long rowId = -1;
}
