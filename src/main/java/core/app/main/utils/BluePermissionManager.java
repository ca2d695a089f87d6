package core.app.main.utils;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import app.common.LocationPermissionManager;

/**
 * The Bluetooth and location permission manager under the names the device page calls:
 * requestPermission asks for the Bluetooth scan permissions, checkLocation for location.
 */
public class BluePermissionManager extends LocationPermissionManager {

    public RxPermissions permissions;

    public BluePermissionManager(Activity activity) {
        super(activity);
        permissions = permissionHelper;
    }

    public void requestPermission() {
        openBluetooth();
    }

    public void checkLocation() {
        openLocation();
    }
}
