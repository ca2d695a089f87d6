/*
 * Callback for an album pick without crop. On success it passes the picked local path to the
 * ImagePicker's PickCallback, if one is set, and loads that path into the picker's image view. On
 * failure it only writes an error log line.
 */
package app.common;

import android.util.Log;

import app.callback2.WorkCallback;
import app.result.PickResult;

public class PathErrorCallback implements WorkCallback {
    public final ChoosePermissionConsumer picker;

    public PathErrorCallback(ChoosePermissionConsumer picker) {
        this.picker = picker;
    }

    @Override
    public void onError(Exception exception) {
        Log.e("ChoosePictureManager", "选择图片出错");
    }

    @Override
    public void onSuccess(Object result) {
        PickResult successResult = ((PickResult) result);

        if (picker.picker.callback != null)
            picker.picker.callback.onPicked(successResult.localPath);

        ImagePicker.loadImage(picker.picker, successResult.localPath);
    }
}
