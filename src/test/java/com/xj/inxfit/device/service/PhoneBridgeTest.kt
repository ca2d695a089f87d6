/*
 * Drives the phone-to-watch bridges of a bound, connected watch and checks the bytes the app
 * writes to it, along with what the app does with the watch's replies. Setup reuses BindFlowTest's
 * path to get there. Each test then feeds the app a system event (a posted notification, a volume
 * broadcast, a phone-state broadcast) or a frame from the watch, settles the looper, and reads
 * frames back by group and id through sent. The sync state is process-wide, so after each test any
 * sync still open is failed; the first test leaves one running on purpose.
 */
package com.xj.inxfit.device.service

import android.app.Notification
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.media.AudioManager
import android.net.Uri
import android.os.Process
import android.service.notification.StatusBarNotification
import android.telecom.CallScreeningService
import android.telephony.TelephonyManager
import android.view.KeyEvent
import app.connect.ConnectManage
import app.util.GsonUtil
import com.xj.inxfit.bean.MessageSwitchBean
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.BindFlowTest
import com.xj.inxfit.sync.impl.SyncWatchDataImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.WatchStandIn.Companion.frame

/** With a bound, connected watch reached from the launcher: notifications, music and calls between phone and watch. */
@RunWith(RobolectricTestRunner::class)
class PhoneBridgeTest {
    /**
     * A fresh helper per test, since JUnit builds a new instance of the class for each test
     * method.
     */
    private val flow = BindFlowTest()
    /**
     * A getter, so it reads whichever watch the helper holds at the moment of use.
     */
    private val watch get() = flow.watch
    private val app get() = com.xj.inxfit.BaseApplication.instance!!

    @Before
    fun connected() {
        // The order matters: sign-in and profile come first, then binding through the prompt the
        // flow raises, then settling so the connection's first exchange finishes before a test
        // sends anything.
        flow.signedInAfterProfile()
        flow.bind(flow.prompt())
        flow.settle()
    }

    @After
    fun endSync() = SyncWatchDataImpl.onSyncFailed()   // Host: the sync state is one object per test JVM

    /**
     * Returns every frame written so far whose byte 1 is the group and byte 2 the id, in write
     * order; tests then take single(), last() or the size.
     */
    private fun sent(group: Int, id: Int) = watch.written.filter { it[1].toInt() == group && it[2].toInt() == id }

    /** As the system hands a posted notification to the listener service the manifest declares. */
    private fun NotifyService.posted(pkg: String, title: String, text: String) {
        // "chat" is only the channel id the builder needs; the title and text are what the service
        // forwards.
        val n = Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).build()
        // Passes the package as both package and op package, id 1, no tag, zeros for uid, pid,
        // score and post time, and a null ranking map.
        @Suppress("DEPRECATION")
        onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0L), null)
        // Forwarding is asynchronous, so the looper runs for 500 ms before the caller inspects
        // frames.
        flow.settle(500)
    }

    @Test
    fun aMessengersNotificationGoesToTheWatchButNotWhileSyncing() {
        // Built and created directly, without the system binding it as a listener.
        val service = Robolectric.buildService(NotifyService::class.java).create().get()
        service.posted("com.whatsapp", "Ann", "Hi there")
        // single() also checks that exactly one message frame went out for one notification.
        val message = sent(5, 1).single()
        assertEquals(listOf(0, 4, 3), message.slice(7..9).map { it.toInt() })   // type WhatsApp, title length
        assertEquals("Ann", String(message, 10, 3))
        // The text starts at byte 15, two bytes after the three-byte title that fills bytes 10 to
        // 12.
        assertEquals("Hi there", String(message, 15, 8))
        // With no answer from the watch to that command, the sync started next never completes.
        watch.answers[0x0402] = { emptyList() }   // a data sync the watch keeps busy
        SyncWatchDataImpl.syncAllData()
        service.posted("com.whatsapp", "Ann", "Later")
        // Still one frame: the second notification, posted while the sync was open, was not
        // forwarded.
        assertEquals(1, sent(5, 1).size)
    }

    @Test
    fun theTypeFollowsThePackageAndOtherAppsGoOnlyOnceListed() {
        val service = Robolectric.buildService(NotifyService::class.java).create().get()
        service.posted("com.google.android.gm", "Bo", "Mail")   // Gmail, not the catch-all "mail"
        service.posted("org.example.talk", "Cy", "Yo")
        // Listed, as the other-apps screen stores its list for the watch (host: rows other tests' users stored for the key go first)
        StorageImpl.getDao().deleteAll()
        val listed = MessageSwitchBean().apply { packageName = "org.example.talk"; switchStatus = 1 }
        StorageImpl.put("other_app_message_switch" + watch.address, GsonUtil.toJson(listOf(listed)), "")
        service.posted("org.example.talk", "Cy", "Yo again")
        // Three notifications give two frames: Gmail's with type 23 and the listed app's with 24;
        // the unlisted app's first notification produced none.
        assertEquals(listOf(23, 24), sent(5, 1).map { it[8].toInt() })
    }

    @Test
    fun phoneVolumeAndTrackGoToTheWatchAndTheWatchsKeysReachThePlayer() {
        ConnectManage.getInstance().setMusicOpen(true)   // the music switch, as the settings sync turns it on
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // A third of the maximum, so the percentage sent can be worked out exactly.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0)
        // The track name rides in the "album" extra of the same volume broadcast.
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("album", "Blue")
            .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC))
        flow.settle(500)
        val track = sent(3, 0x0D).last()
        // Integer arithmetic: with a maximum of 15, 15 / 3 = 5, 5 * 100 = 500, and 500 / 15 = 33
        // percent.
        assertEquals(max / 3 * 100 / max, track[8].toInt())
        // Byte 9 holds the name's length, and the name follows from byte 10.
        assertEquals("Blue", String(track, 10, track[9].toInt()))
        watch.send(frame(3, 0x0A, intArrayOf(2, 0)))   // pause
        watch.send(frame(3, 0x0A, intArrayOf(4, 0)))   // next
        watch.send(frame(3, 0x0A, intArrayOf(5, 100)))  // volume to the top
        flow.settle(500)
        // Only key-down events are kept, so each press counts once even if its key-up was also
        // dispatched.
        val keys = shadowOf(audio).dispatchedMediaKeyEvents.filter { it.action == KeyEvent.ACTION_DOWN }.map { it.keyCode }
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT), keys)
        // A volume of 100 from the watch maps to the stream's maximum.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    /** The phone's contacts, as the contacts provider answers a number lookup. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("display_name")).apply { if (uri.lastPathSegment == "5551234") addRow(arrayOf("Ann")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun anIncomingCallGoesToTheWatchWithTheContactAndTheWatchAnswersOrRejectsIt() {
        // Registered under the contacts authority, so the app's number lookup reaches this
        // provider.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"))
        flow.settle(500)
        // single() also checks that one ringing frame was sent.
        val call = sent(3, 2).single()
        assertEquals(listOf(1, 3), call.slice(7..8).map { it.toInt() })   // ringing, name length
        assertEquals("Ann", String(call, 9, 3))
        // The name fills bytes 9 to 11, byte 12 holds the number's length, and the number follows
        // from byte 13.
        assertEquals("5551234", String(call, 13, call[12].toInt()))
        watch.send(frame(3, 3, intArrayOf(1)))   // answer: the headset key
        flow.settle(300)
        // Answering shows up as a media-button broadcast carrying the headset-hook key.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_BUTTON &&
            it.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode == KeyEvent.KEYCODE_HEADSETHOOK })
        watch.send(frame(3, 3, intArrayOf(2)))   // reject: the call ends and the watch is told
        flow.settle(300)
        // The last call frame now carries state 3, where the ringing frame had 1.
        assertEquals(3, sent(3, 2).last()[7].toInt())
        // The manifest must declare a call screening service in the app's own package, found
        // through the package manager.
        assertNotNull(app.packageManager.resolveService(Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(app.packageName), 0))
    }
}
