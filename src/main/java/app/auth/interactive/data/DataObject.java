package app.auth.interactive.data;

/**
 * Base of the rows the authorization data stores read and write.
 */
public abstract class DataObject {
}
