/*
 * Holds a selectable option's label and its position in a list; the item is selected unless the
 * three-argument constructor passes false.
 */
package app.ui.dialog.model;

public class OptionItem {

    public String label;//标题
    public boolean selected = true;//是否被选中
    public int index;//当前item所在的位置

    public OptionItem(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public OptionItem(String label, int index, boolean selected) {
        this.label = label;
        this.index = index;
        this.selected = selected;
    }

}
