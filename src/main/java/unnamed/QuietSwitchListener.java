/*
 * Copies the two switches on the quiet-settings screen into the activity's settings objects. $id 0
 * sets the do-not-disturb state and 1 the screen-light state, storing 1 when checked and 0 when
 * not. Any other $id throws a NullPointerException.
 */
package unnamed;

import com.xj.inxfit.device.ui.QuietActivity;
import com.xj.inxfit.widget.XSwitchButton;

public final class QuietSwitchListener implements XSwitchButton.OnCheckedChangeListener {
    public final int $id;
    public final Object owner;

    public QuietSwitchListener(int $id, Object owner) {
        this.$id = $id;
        this.owner = owner;
    }

    @Override // com.xj.inxfit.widget.XSwitchButton.OnCheckedChangeListener
    public final void onCheckedChanged(XSwitchButton xSwitchButton, boolean checked) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((QuietActivity) this.owner).getScreenLight().state = checked ? 1 : 0;
            return;
        }
        ((QuietActivity) this.owner).getDontDisturb().state = checked ? 1 : 0;
    }
}
