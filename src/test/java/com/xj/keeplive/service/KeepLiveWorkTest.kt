/*
 * Creates LocalService under Robolectric and checks that, once the main looper is idle, exactly
 * one unique work entry exists under KeepLiveConstant.KEEP_LIVE_TAG.
 */
package com.xj.keeplive.service

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.xj.keeplive.entity.KeepLiveConstant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The keep-alive service, once created, schedules its periodic restart worker. */
@RunWith(RobolectricTestRunner::class)
class KeepLiveWorkTest {

    @Test
    fun serviceStartEnqueuesTheKeepLiveWorker() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager.initialize throws if WorkManager is already initialised in this process, so
        // that failure is swallowed and the existing instance is used.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        Robolectric.buildService(LocalService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(KeepLiveConstant.KEEP_LIVE_TAG)
            .get(10, TimeUnit.SECONDS)
        assertEquals(1, work.size)
    }
}
