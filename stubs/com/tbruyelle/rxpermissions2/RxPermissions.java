/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.x, not served on Maven
 * Central): asks for runtime permissions through a headless fragment and hands the answer out as an
 * Observable. Only the members the app calls: the constructor, request and isGranted.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true once when every permission is granted (asking for those not yet granted), else
     * false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= isGranted(permission);
            }
            // With no permissions passed the loop never runs and this stub emits true, while
            // RxPermissions throws IllegalArgumentException for a request without permissions.
            if (all) return Observable.just(true);
            if (!(activity instanceof FragmentActivity)) return Observable.just(false);
            RequestFragment fragment = requestFragment(((FragmentActivity) activity).getSupportFragmentManager());
            PublishSubject<Boolean> subject = PublishSubject.create();
            fragment.subject = subject;
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return subject.take(1);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static RequestFragment requestFragment(FragmentManager manager) {
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || subject == null) return;
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> current = subject;
            subject = null;
            current.onNext(all);
            current.onComplete();
        }
    }
}
