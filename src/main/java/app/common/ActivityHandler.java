/*
 * Handler that holds its activity only through a weak reference, so queued messages do not keep
 * the activity alive; handleMessage returns early once the activity is collected or finishing.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xj.inxfit.base.view.BaseActivity;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {

	public WeakReference<BaseActivity> activityRef;
	public ActivityHandler(BaseActivity activity) {
		Looper.myLooper();
		activityRef= new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activityRef == null) return;
		BaseActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
	}





}
