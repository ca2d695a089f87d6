/*
 * Reacts to the storage permission answer from ImagePicker by starting an album pick through
 * ImagePickClient, and does nothing on a denial. The picker's allowCrop and pickMode choose one of
 * three chains. With crop and pickMode 1 it crops to a fixed 160 by 180 dp rectangle and reports
 * to CropResultCallback. With crop and another mode it crops without a fixed size and reports to
 * PickResultCallback. Without crop it does a plain pick with no crop worker and reports to
 * PathErrorCallback.
 */
package app.common;

import io.reactivex.functions.Consumer;

import com.xj.imagepick.ImagePickClient;
import com.xj.imagepick.crop.CropImageView;

import app.pick.action.ActionFactory;
import app.util.AlarmTimeUtils;
import app.work.CropBuilder;
import app.work.PickPhotoBuilder;

public class ChoosePermissionConsumer implements Consumer {
    public final ImagePicker picker;

    public ChoosePermissionConsumer(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void accept(Object object) throws Exception {
        boolean granted = (Boolean) object;
        if (granted) {
            if (this.picker.allowCrop) {
                if (this.picker.pickMode == 1) {
                    ActionFactory pickRequest = ImagePickClient.with(this.picker.activity);
                    if (!(pickRequest == null)) {
                        // attachWorker adds the crop step, and the size and style set below are
                        // applied to the builder before execute.
                        CropBuilder cropWorker = new PickPhotoBuilder(pickRequest).attachWorker().createPickBuilder();
                        int width = 160;
                        int height = 180;
                        CropImageView.Style crop_style = CropImageView.Style.RECTANGLE;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(crop_style, "style");
                        cropWorker.width = AlarmTimeUtils.dpToPx(this.picker.activity, width);
                        cropWorker.height = AlarmTimeUtils.dpToPx(this.picker.activity, height);
                        cropWorker.cropStyle = crop_style;
                        cropWorker
                                .execute(new CropResultCallback(this));
                        return;
                    }
                    // throw null raises a NullPointerException, so a null ActionFactory ends
                    // accept with an exception instead of a pick.
                    throw null;
                } else {
                    ActionFactory pickRequest = ImagePickClient.with(this.picker.activity);
                    if (!(pickRequest == null)) {
                        // No width, height or style is set here, so the crop step runs with the
                        // builder's own settings.
                        new PickPhotoBuilder(pickRequest).attachWorker().createPickBuilder().execute(new PickResultCallback(this));
                        return;
                    }
                    throw null;
                }
            } else {
                ActionFactory pickRequest = ImagePickClient.with(this.picker.activity);
                if (!(pickRequest == null)) {
                    // With no attachWorker there is no crop step, and the callback reads a
                    // PickResult's localPath rather than a saved crop file.
                    new PickPhotoBuilder(pickRequest).execute(new PathErrorCallback(this));
                } else {
                    throw null;
                }
            }
        }
    }
}
