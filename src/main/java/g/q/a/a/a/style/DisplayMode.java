/*
 * Fixed set of five shared modes, each made of an index and two flags; only legacyMode sets
 * inherited, and only fixedMode clears expanded.
 */
package g.q.a.a.a.style;

public class DisplayMode {
    public final int index;
    public final boolean expanded;
    public final boolean inherited;
    public static final DisplayMode defaultMode = new DisplayMode(0, true, false);
    @Deprecated
    public static final DisplayMode legacyMode = new DisplayMode(1, true, true);
    public static final DisplayMode fixedMode = new DisplayMode(2, false, false);
    public static final DisplayMode scaleMode = new DisplayMode(3, true, false);
    public static final DisplayMode translateMode = new DisplayMode(4, true, false);
    /**
     * Listed in index order, so values[i].index equals i for each i from 0 to 4.
     */
    public static final DisplayMode values[] = {defaultMode, legacyMode, fixedMode, scaleMode, translateMode};


    public DisplayMode(int index, boolean expanded, boolean inherited) {
        this.index = index;
        this.expanded = expanded;
        this.inherited = inherited;
    }

}
