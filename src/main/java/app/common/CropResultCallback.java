/*
 * Callback for a fixed-size crop from the album. On success it hands the cropped file's absolute
 * path to the ImagePicker's PickCallback, if one is set. Errors are ignored, and the image view is
 * not loaded here.
 */
package app.common;

import app.callback2.WorkCallback;
import app.result.CropResult;
import app.result.FileResult;

public class CropResultCallback implements WorkCallback {
    public final ChoosePermissionConsumer picker;

    public CropResultCallback(ChoosePermissionConsumer picker) {
        this.picker = picker;
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSuccess(Object result) {
        FileResult successResult = ((CropResult) result);

        if (picker.picker.callback != null)
            picker.picker.callback.onPicked(successResult.savedFile.getAbsolutePath());
    }
}
