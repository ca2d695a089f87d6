/*
 * Holds a package name and a label; the constructor keeps only those two arguments and drops the
 * icon, class, uid and flags.
 */
package app.common;

import android.graphics.drawable.Drawable;

public class ItemInfo {

    public String name;
    public String label;

    public ItemInfo(String packageName, Drawable icon, String clazz,
                    String packageLabel, String lable, int uid, boolean selected,
                    boolean enabled) {
        this.name = packageName;
        this.label = lable;
    }

}
