/*
 * Reacts to the camera permission answer from ImagePicker by starting photo capture through
 * ImagePickClient, and does nothing when the answer is a denial. Both branches build the same
 * capture chain. pickMode 1 also fixes the crop to a 160 by 180 dp rectangle and reports through
 * TakePhotoCallback. Any other mode reports through PickPhotoCallback.
 */
package app.common;

import io.reactivex.functions.Consumer;

import com.xj.imagepick.ImagePickClient;
import com.xj.imagepick.crop.CropImageView;

import app.util.AlarmTimeUtils;
import app.work.CropBuilder;

public class CameraPermissionConsumer2 implements Consumer {
    public final ImagePicker picker;

    public CameraPermissionConsumer2(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void accept(Object object) throws Exception {
        // The permission observable emits a Boolean, and a false value ends the call here.
        if (((Boolean) object)) {
            if (picker.pickMode == 1) {
                CropBuilder cropWorker = ImagePickClient.with(picker.activity).createCaptureBuilder().attachWorker().createPickBuilder();
                int width = 160;
                int height = 180;
                CropImageView.Style crop_style = CropImageView.Style.RECTANGLE;
                // The style is a constant, so this Kotlin null check passes; it requires a
                // non-null style before it is stored on the builder.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(crop_style, "style");
                cropWorker.width = AlarmTimeUtils.dpToPx(picker.activity, width);
                cropWorker.height = AlarmTimeUtils.dpToPx(picker.activity, height);
                cropWorker.cropStyle = crop_style;
                cropWorker
                        .execute(new TakePhotoCallback(CameraPermissionConsumer2.this));
            } else {
                ImagePickClient.with(picker.activity)
                        .createCaptureBuilder()
                        .attachWorker()

                        .createPickBuilder()
                        .execute(new PickPhotoCallback(CameraPermissionConsumer2.this));
            }
        }
    }
}
