/*
 * Checks and requests the activity recognition permission with RxPermissions and reports the
 * outcome to a LifecycleCallback: onStop when granted, onStart when not. Set the listener before
 * calling openBlue, since the result may arrive before openBlue returns.
 */
package app.common;

import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.Observable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import app.callback.LifecycleCallback;

/**
 * 权限助手，获取运行时权限
 */
public class PermissionHelper {
    public RxPermissions permissions;
    public Activity activity;
    public LifecycleCallback listener;
    public PermissionHelper(Activity activity){
        this.activity=activity;
        // With a null activity, permissions stays null, so hasActivityPermission and openBlue need
        // a non-null activity on Android 10 and up.
        if(activity!=null){
            //激活权限管理（需要自己管理权限）
            permissions= new RxPermissions(activity);
        }
    }

    //检查在android 10以上是否拥有活动识别权限
    public boolean hasActivityPermission(){
        // Below Android 10 activity recognition is not a runtime permission, so it counts as held.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return true;
        }
        if (permissions.isGranted(Manifest.permission.ACTIVITY_RECOGNITION)) {
            return true;
        }
        return false;
    }

    public void onPermissionResult(Boolean result) throws Exception {
        if (result) {//已授权
            if(listener!=null){
                listener.onStop();
            }
        } else {//可能有勾选上了不再询问或关闭了权限
            if(listener!=null){
                listener.onStart();
            }
        }
    }

    /**
     * Asks for activity recognition when it is not held yet; the answer goes to onPermissionResult.
     */
    @SuppressLint("CheckResult")
    public void openBlue() {
        // When the permission is already held, Observable.just(true) emits at once on the calling
        // thread, and the listener runs synchronously.
        Observable<Boolean> granted = hasActivityPermission() ? Observable.just(true)
                : permissions.request(Manifest.permission.ACTIVITY_RECOGNITION);
        granted.subscribe(this::onPermissionResult);
    }

    public void setOnPermissonListener(LifecycleCallback listener) {
       this.listener=listener;
    }
}
