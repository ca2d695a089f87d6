/*
 * Set of shared styles, each an index plus a scalable flag, with a method that compares two styles
 * by index and breaks ties using that flag.
 */
package g.q.a.a.a.style;

/**
 * 变换方式
 */
public class SpinnerStyle {

    public final int index;
    public final boolean scalable;
    public static final SpinnerStyle scaleContent = new SpinnerStyle(0, false);
    public static final SpinnerStyle translate    = new SpinnerStyle(1, true);
    public static final SpinnerStyle behind       = new SpinnerStyle(2, false);
    /**
     * Declared out of index order, but placed in values at position 6, which matches its index.
     */
    public static final SpinnerStyle scaleBehind  = new SpinnerStyle(6, false);
    public static final SpinnerStyle fixedBehind  = new SpinnerStyle(3, true);
    public static final SpinnerStyle fixedFront   = new SpinnerStyle(4, false);
    public static final SpinnerStyle front        = new SpinnerStyle(5, true);
    public static final SpinnerStyle translateBehind = new SpinnerStyle(7, true);
    public static final SpinnerStyle scaleFront      = new SpinnerStyle(8, false);
    public static final SpinnerStyle translateFront  = new SpinnerStyle(9, true);
    public static final SpinnerStyle matchLayout    = new SpinnerStyle(10, false);
    /**
     * Shares index 10 with matchLayout and differs only in being scalable. It sits at position 11
     * in values, the only entry whose index does not equal its position.
     */
    public static final SpinnerStyle matchLayoutAlt = new SpinnerStyle(10, true);
    public static final SpinnerStyle values[] = {scaleContent, translate, behind, fixedBehind, fixedFront, front,
            scaleBehind, translateBehind, scaleFront, translateFront, matchLayout, matchLayoutAlt};

    public SpinnerStyle(int index, boolean scalable) {
        this.index = index;
        this.scalable = scalable;
    }

    /**
     * True when this style's index is lower. On a tie, it is true only if this style is not
     * scalable or is translateFront. For example, behind (2) against fixedBehind (3) is true,
     * translate against itself is false, translateFront against itself is true, matchLayout
     * against matchLayoutAlt is true, and the reverse is false.
     */
    public boolean isCompatibleWith(SpinnerStyle other) {
        return index < other.index || ((!scalable || translateFront == this) && index == other.index);
    }

}
