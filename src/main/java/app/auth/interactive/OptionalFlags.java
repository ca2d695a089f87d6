/*
 * Holds two boxed Boolean flags, each true, false or null.
 */
package app.auth.interactive;

public final class OptionalFlags {
    public Boolean primaryFlag;
    public Boolean secondaryFlag;
}
