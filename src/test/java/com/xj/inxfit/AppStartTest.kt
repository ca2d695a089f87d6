package com.xj.inxfit

import android.Manifest
import android.app.Notification
import android.content.pm.PackageManager
import androidx.work.Configuration
import androidx.work.WorkManager
import com.xj.keeplive.service.LocalService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The application from the manifest runs its start chain. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun applicationStartsAndRunsItsChain() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, BaseApplication.instance)
        assertEquals(LocalService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(shadowOf(app).registeredReceivers.isNotEmpty())
        // Host: Robolectric runs no androidx.startup initializer, so WorkManager is set up here (once per JVM)
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        val service = Robolectric.buildService(LocalService::class.java).create().get()
        assertEquals(app.getString(R.string.app_is_running),
            shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
    }

    /** The permissions that the app asks for or needs are declared, at a target where the album pick can be granted. */
    @Test
    fun manifestDeclaresWhatTheCodeAsksFor() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(info.requestedPermissions!!.toList().containsAll(listOf(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.VIBRATE)))
        assertTrue(app.applicationInfo.targetSdkVersion <= 32)
    }
}
