/*
 * Shows a plain loading bar on a transparent background; outside touches do not close it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.xj.inxfit.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_bar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
