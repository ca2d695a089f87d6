/*
 * Callback for an album pick with crop but no fixed size. On success it passes the saved file's
 * absolute path to the ImagePicker's PickCallback, if one is set, and loads it into the image
 * view. Errors are ignored.
 */
package app.common;

import app.callback2.WorkCallback;
import app.result.CropResult;
import app.result.FileResult;

public class PickResultCallback implements WorkCallback {
    public final ChoosePermissionConsumer picker;

    public PickResultCallback(ChoosePermissionConsumer picker) {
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

        ImagePicker.loadImage(picker.picker, successResult.savedFile.getAbsolutePath());
    }
}
