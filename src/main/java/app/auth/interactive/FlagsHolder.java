/*
 * Exposes one static OptionalFlags instance whose fields any caller may change.
 */
package app.auth.interactive;

public final class FlagsHolder {
    public static final OptionalFlags defaultFlags = new OptionalFlags();
}
