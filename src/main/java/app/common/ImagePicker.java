/*
 * Lets a user set an image from the camera or the album through a three-row dialog of camera,
 * album and cancel. Choosing a row asks for the needed runtime permission with RxPermissions. The
 * answer goes to CameraPermissionConsumer2 or ChoosePermissionConsumer, which start
 * ImagePickClient. Its result goes to callbacks that report the file path through PickCallback
 * and, when an image view is set, load it with Glide. allowCrop and pickMode are read when the
 * permission answer arrives, so changes made before then take effect.
 */
package app.common;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;

import com.xj.inxfit.R;

import app.ui.dialog.ListDialog;
import app.ui.dialog.model.OptionItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePicker {
    public Activity activity;
    /**
     * Receives the picked file path; it may stay null, and the result callbacks check it before
     * use.
     */
    public PickCallback callback;
    public ImageView imageView;
    public RxPermissions permissions;
    public ListDialog dialog;
    /**
     * Read only by the album path; the camera path does not look at it.
     */
    public boolean allowCrop = true;
    /**
     * Any other value picks or crops without a fixed size.
     */
    public int pickMode = 0;//为1时按固定尺寸裁剪

    /**
     * Constructor for a picker that also shows the result in imageView; allowCrop keeps its
     * default of true.
     */
    public ImagePicker(Activity activity, ImageView imageView) {
        this.imageView = imageView;
        this.activity = activity;
        //激活权限管理（需要自己管理权限）
        permissions = new RxPermissions(activity);
        ArrayList<OptionItem> mList = new ArrayList<>();
        mList.add(new OptionItem(activity.getResources().getString(R.string.chose_from_camera), R.color.color_333333));
        mList.add(new OptionItem(activity.getResources().getString(R.string.chose_from_album), R.color.color_333333));
        mList.add(new OptionItem(activity.getResources().getString(R.string.cancel), R.color.color_ffffff, false));

        dialog = new ListDialog(activity, mList);
        dialog.itemClickListener = new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Rows 0 and 1 are camera and album, in the order added above. Row 2 is cancel and
                // only closes the dialog.
                if (position != 2) {
                    requestPermissionAndPick(ImagePicker.this, position);
                } else {
                    dialog.dismissIfShowing();
                }
            }
        };
    }

    /**
     * Position 0 asks for CAMERA, and any other position asks for both external storage
     * permissions. The request runs on the io scheduler, and the granted flag is delivered on the
     * main thread, where the picker work starts.
     */
    public static void requestPermissionAndPick(ImagePicker picker, int position) {
        if (position == 0) {
            picker.permissions
                    .request(Manifest.permission.CAMERA)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CameraPermissionConsumer2(picker));
        } else {
            picker
                    .permissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChoosePermissionConsumer(picker));
        }
    }

    /**
     * Does nothing for pickers built without an image view. Glide is bound to the application
     * context rather than the activity, and it shows the default photo until the file loads.
     */
    public static void loadImage(ImagePicker picker, String filePath) {
        if (picker.imageView != null) {
            Glide.with(picker.activity.getApplicationContext())
                    .load(filePath)
                    .placeholder(R.mipmap.user_photo_default)
                    .into(picker.imageView);
        }
    }

    public void showDialog() {
        // Skips the call when the dialog is already up, so it is not shown twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Constructor for a picker with no image view: imageView stays null, so results reach only the
     * PickCallback.
     */
    public ImagePicker(Activity activity, boolean allowCrop) {
        this.activity = activity;
        this.allowCrop = allowCrop;
        //激活权限管理（需要自己管理权限）
        permissions = new RxPermissions(activity);
        ArrayList<OptionItem> mList = new ArrayList<>();
        mList.add(new OptionItem(activity.getResources().getString(R.string.chose_from_camera), R.color.color_333333));
        mList.add(new OptionItem(activity.getResources().getString(R.string.chose_from_album), R.color.color_333333));
        mList.add(new OptionItem(activity.getResources().getString(R.string.cancel), R.color.color_ffffff, false));

        dialog = new ListDialog(activity, mList);
        dialog.itemClickListener = new ListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position != 2) {
                    requestPermissionAndPick(ImagePicker.this, position);
                } else {
                    dialog.dismissIfShowing();
                }
            }
        };
    }

    public interface PickCallback {
        void onPicked(String filePath);
    }
}
