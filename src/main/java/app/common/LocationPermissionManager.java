/*
 * Gets location, plus Bluetooth or Wi-Fi, permissions for an Activity, explaining first in a
 * dialog. Each open method checks ACCESS_FINE_LOCATION; if granted it calls the callback's onStop
 * at once, otherwise it shows the dialog and requests the permission group only when the dialog's
 * listener fires. A grant then calls onStop; a refusal calls onStart and opens this app's system
 * settings page. With a null Activity the helper and dialog stay unset, and both open methods and
 * turnToPermissionActivity log and return early.
 */
package app.common;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.xj.inxfit.R;

import app.callback.LifecycleCallback;
import app.log2.Logger;
import app.ui.dialog.PrivacyDialog;

public class LocationPermissionManager {

    /**
     * May be null; then permissionHelper and loadingDialog stay null, and the methods below test
     * this field before touching them.
     */
    public Activity activity;
    public PrivacyDialog loadingDialog;
    /**
     * Log tag passed to Logger for every message from this class, including those from
     * turnToPermissionActivity.
     */
    public String tag = "BluePermissionManager";
    public RxPermissions permissionHelper;  //权限请求管理类
    public LifecycleCallback permissionListener;

    public LocationPermissionManager(Activity activity) {
        this.activity = activity;
        // Both RxPermissions and the dialog need a live Activity, so they are built only when one
        // is given.
        if (activity != null) {
            permissionHelper = new RxPermissions(activity);
            loadingDialog = new PrivacyDialog(activity);
            // The cancel button is hidden, leaving only the confirm button, which carries the
            // acknowledgement text set below.
            loadingDialog.setCancelButtonVisible(false);
            loadingDialog.confirmView.setText(R.string.text_i_know_it);
            loadingDialog.setMessageRes(R.string.text_permission_location, false);
        }
    }

    /**
     * 动态申请权限
     */
    @SuppressLint("CheckResult")
    public void openBluetooth() {
        if (activity == null) {
            Logger.writeLog(Logger.appLogDir, tag, "openBlue context is null");
            return;
        }
        //先判断定位权限是否已经授权
        if (!permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.writeLog(Logger.appLogDir, tag, "openBlue ACCESS_FINE_LOCATION 未授权");
            loadingDialog.show();
            // The listener is assigned after show() and the request runs only when the dialog
            // invokes it; its Boolean argument is ignored, so any invocation starts the request.
            loadingDialog.listener = isConfirm -> { //确认
                // RxPermissions emits one Boolean that is true only if all four permissions are
                // granted, so denying any one of them leads to the settings page.
                permissionHelper.request(
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object granted) throws Exception {
                                if ((boolean) granted) {
                                    if (permissionListener != null)
                                        permissionListener.onStop();
                                } else { //申请权限失败开始检测
                                    if (permissionListener != null)
                                        permissionListener.onStart();
                                    // After reporting the refusal, sends the user to this app's
                                    // system details page, where permissions can be changed by
                                    // hand.
                                    turnToPermissionActivity(LocationPermissionManager.this);
                                }
                            }
                        });
            };
        } else {
            Logger.writeLog(Logger.appLogDir, tag, "openBlue ACCESS_FINE_LOCATION 已授权");
            //当前权限已经获得授权，回调开通服务
            if (permissionListener != null) permissionListener.onStop();
        }
    }

    /**
     * 动态申请定位权限
     */
    @SuppressLint("CheckResult")
    public void openLocation() {
        if (activity == null) {
            Logger.writeLog(Logger.appLogDir, tag, "openLocation context is null");
            return;
        }
        //先判断定位权限是否已经授权
        if (!permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.writeLog(Logger.appLogDir, tag, "openLocation ACCESS_FINE_LOCATION 未授权");
            loadingDialog.show();
            loadingDialog.listener = isCanceled -> { //确认
                // Requested as one group; the emitted Boolean is true only when all four are
                // granted.
                permissionHelper.request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object granted) throws Exception {
                                if ((boolean) granted) {
                                    if (permissionListener != null) permissionListener.onStop();
                                } else { //申请权限失败开始检测
                                    if (permissionListener != null)
                                        permissionListener.onStart();
                                    turnToPermissionActivity(LocationPermissionManager.this);
                                }
                            }
                        });
            };
        } else {//当前权限已经获得授权，回调开通服务
            if (permissionListener != null) permissionListener.onStop();
            Logger.writeLog(Logger.appLogDir, tag, "openLocation ACCESS_FINE_LOCATION 已授权");
        }
    }

    /**
     * Static with the manager passed in, so the anonymous consumers above call it with
     * LocationPermissionManager.this.
     */
    public static void turnToPermissionActivity(LocationPermissionManager manager) {
        if (manager.activity == null) {
            Logger.writeLog(Logger.appLogDir, manager.tag, "turnToPermissionActivity context is null");
            return;
        }
        // This action string opens the system app-details screen, and the package URI built from
        // the Activity's own package name selects this app's entry.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", manager.activity.getPackageName(), null));
        manager.activity.startActivity(intent);

    }

    /**
     * The stored callback is read when each result arrives, so it can be set after openBluetooth
     * or openLocation as long as the user has not yet answered.
     */
    public void setOnPermissonListener(LifecycleCallback permissonListener) {
        permissionListener = permissonListener;
    }
}
