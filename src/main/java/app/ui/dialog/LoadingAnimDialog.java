/*
 * Shows a Lottie loading animation with a message in a full-width window covering the top two
 * thirds of the screen. Any touch on the content view dismisses it through OutsideTouchListener,
 * and every dismissal reaches dismissCallback through DialogDismissListener.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xj.inxfit.R;

public class LoadingAnimDialog extends Dialog {
    public OnDismissCallback dismissCallback;
    public TextView messageText;
    public LottieAnimationView animationView;

    public LoadingAnimDialog(Context context) {
        super(context, 2131886849);
        setContentView(R.layout.dialog_loading_anim);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The integer division comes first, so a 2000 px screen gives 666 * 2 = 1332 px.
        layoutParams.height = com.xj.inxfit.utils.AppUtils.getScreenHeight(getContext()) / 3 * 2;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.TOP);

        animationView = findViewById(R.id.loading_anim);
        // The animation loads its images from the "target" assets folder.
        animationView.setImageAssetsFolder("target");
        setOnDismissListener(new DialogDismissListener(this));
        messageText = findViewById(R.id.loading_message);
        findViewById(R.id.content).setOnTouchListener(new OutsideTouchListener(this));
    }

    public interface OnDismissCallback {
        void onDismiss();
    }
}
