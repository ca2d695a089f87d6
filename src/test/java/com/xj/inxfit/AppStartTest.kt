package com.xj.inxfit

import android.app.Notification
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

/** A1: the application from the manifest runs its start chain. */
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
}
