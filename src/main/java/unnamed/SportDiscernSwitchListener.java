/*
 * Writes the sport-recognition switches into the activity's SportIdentify. $id 0 sets run and 1
 * sets walk, as 1 when checked and 0 when not.
 */
package unnamed;

import com.teldazo.bean.SportIdentify;
import com.xj.inxfit.device.ui.SportDiscernActivity;
import com.xj.inxfit.widget.XSwitchButton;

public final class SportDiscernSwitchListener implements XSwitchButton.OnCheckedChangeListener {
    public final int $id;
    public final Object owner;

    public SportDiscernSwitchListener(int $id, Object owner) {
        this.$id = $id;
        this.owner = owner;
    }

    @Override // com.xj.inxfit.widget.XSwitchButton.OnCheckedChangeListener
    public final void onCheckedChanged(XSwitchButton xSwitchButton, boolean isChecked) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            SportIdentify sportIdentify = ((SportDiscernActivity) this.owner).getSportIdentify();
            // If the activity has no SportIdentify yet, the toggle is dropped and is not kept for
            // later.
            if (sportIdentify != null) {
                sportIdentify.walk = isChecked ? 1 : 0;
                return;
            }
            return;
        }
        SportIdentify sportIdentify2 = ((SportDiscernActivity) this.owner).getSportIdentify();
        if (sportIdentify2 != null) {
            sportIdentify2.run = isChecked ? 1 : 0;
        }
    }
}
