/*
 * Callback for the camera path when pickMode is not 1. On success it reads the saved file from the
 * CropResult, passes its absolute path to the ImagePicker's PickCallback if one is set, and loads
 * the file into the image view. On failure it logs the exception with a "photo failed, reason"
 * prefix.
 */
package app.common;

import app.callback2.WorkCallback;
import app.log2.Logger;
import app.result.CropResult;
import app.result.FileResult;
import app.text.TextBuilders;

public class PickPhotoCallback implements WorkCallback {
    public final CameraPermissionConsumer2 picker;

    public PickPhotoCallback(CameraPermissionConsumer2 picker) {
        this.picker = picker;
    }

    @Override
    public void onError(Exception exception) {
        Logger.writeLog(Logger.appLogDir, new Object[]{TextBuilders.appendExceptionText(exception, TextBuilders.newBuilderFrom("拍照失败，原因:"))});
    }

    @Override
    public void onSuccess(Object result) {

        // The result is cast to CropResult, so the capture chain must deliver a CropResult or this
        // throws ClassCastException.
        FileResult successResult = ((CropResult) result);

        if (picker.picker.callback != null)
            picker.picker.callback.onPicked(successResult.savedFile.getAbsolutePath());

        ImagePicker.loadImage(picker.picker, successResult.savedFile.getAbsolutePath());
    }
}
