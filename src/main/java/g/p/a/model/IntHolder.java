/*
 * Mutable box around one public int that callers read and write directly.
 */
package g.p.a.model;

public class IntHolder {
    public int value;
}
