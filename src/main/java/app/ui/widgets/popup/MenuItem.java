package app.ui.widgets.popup;

/**
 * One row of MenuPopup: title, icon and whether the hint mark shows.
 */
public class MenuItem {
    public String title;
    public int imageRes;
    public boolean visible;

    public MenuItem(String title, int imageRes, boolean visible) {
        this.title = title;
        this.imageRes = imageRes;
        this.visible = visible;
    }
}
