/*
 * Reacts to the two account switches on the binding screen: $id 0 watches the Google row and 1 the
 * Amazon row. When a switch turns on, the matching ActionView's action cover is set to 0.
 */
package unnamed;

import com.xj.inxfit.R;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.mine.ui.BindAccountActivity;
import com.xj.inxfit.widget.XSwitchButton;

public final class BindAccountSwitchListener implements XSwitchButton.OnCheckedChangeListener {
    public final int $id;
    public final Object owner;

    public BindAccountSwitchListener(int $id, Object owner) {
        this.$id = $id;
        this.owner = owner;
    }

    @Override // com.xj.inxfit.widget.XSwitchButton.OnCheckedChangeListener
    public final void onCheckedChanged(XSwitchButton xSwitchButton, boolean z) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            // Turning the switch off leaves the cover as it is; only the checked state resets it.
            if (z) {
                ((ActionView) ((BindAccountActivity) this.owner).findViewById(R.id.amazonAccountAv)).setActionCover(0);
                return;
            }
            return;
        }
        if (z) {
            ((ActionView) ((BindAccountActivity) this.owner).findViewById(R.id.googleAccountAv)).setActionCover(0);
        }
    }
}
