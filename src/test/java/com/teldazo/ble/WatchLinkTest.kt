/*
 * Runs a watch link end to end. A scan listener collects found devices, ConnectManage connects the
 * first, and this class records the ConnectEvent statuses posted on EventBus. A power query and a
 * sleep sync then go through the connection, and the test compares what the app parsed with what
 * the watch holds. The watch is installed before scanning starts, and each step idles the looper
 * for one second so delayed callbacks run.
 */
package com.teldazo.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattDescriptor
import android.os.Looper
import app.ble.BleCommander
import app.ble.protocol.BleUuids
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.sync.SleepSyncSubscriber
import io.reactivex.Observable
import app.common.DeviceTypeUtils
import app.connect.ConnectManage
import com.teldazo.bean.BleDevice
import com.teldazo.bean.DevicePower
import com.teldazo.bean.HealthSleep
import com.xj.inxfit.device.bean.ConnectEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import watch.WatchStandIn
import java.time.Duration

/** From the app's start: scan lists the watch, connecting reaches GATT ready, a command arrives as Commands builds it. */
@RunWith(RobolectricTestRunner::class)
class WatchLinkTest {
    private val watch = WatchStandIn()
    /**
     * Statuses in arrival order; comparing against a list checks both their order and their count.
     */
    private val events = mutableListOf<Int>()

    /**
     * EventBus calls this only after register(this); without that the list stays empty.
     */
    @Subscribe
    fun onConnectEvent(event: ConnectEvent) {
        events += event.connectStatus
    }

    /**
     * Advances the main-looper clock by one second, running tasks posted with delays up to that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun scanConnectAskAndSync() {
        EventBus.getDefault().register(this)
        val found = mutableListOf<BleDevice>()
        BleScanManager.addListener(object : BleScanManager.ScanListener {
            override fun onDeviceFound(device: BleDevice) { found += device }
            override fun onScanFinished() {}
        })
        // Host: Bluetooth is on and the user granted the permissions the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        watch.install()
        BleScanManager.setScanning(true)
        idle()
        // Exactly one device may be found, and it must be the watch.
        assertEquals(listOf(watch.address), found.map { it.mDeviceAddress })
        assertTrue(DeviceTypeUtils.isSupportedModel(found[0].mDeviceName))

        ConnectManage.getInstance().connectDevice(found[0])
        idle()
        // Accepted only after connectDevice's posted work has run; the next idle lets the steps
        // after the link comes up finish.
        watch.acceptConnection()
        idle()
        assertTrue(BleManager.getInstance().isConnected)
        assertEquals(listOf(ConnectEvent.CONNECTING, ConnectEvent.DEVICE_PRE_CONNECTED), events)
        // Notifications on the channel's client-config descriptor must be enabled, which the app's
        // replies depend on.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, watch.channel.getDescriptor(BleUuids.clientConfigUuid).value)

        var power: DevicePower? = null
        // The reply arrives as a HandlerBleDataResult whose data is a DevicePower.
        BleCommander.getPower { _, reply -> power = (reply as HandlerBleDataResult).data as DevicePower }
        idle()
        // The last packet the watch received must match the built command byte for byte.
        assertArrayEquals(PacketCodec.buildShortPacket(Commands.CMD_01_03), watch.written.last())
        assertEquals(listOf(watch.battery, watch.charging), listOf(power!!.engry, power!!.state))

        // a sync: the sync instruction, then the sleep request; the app's subscriber gets the watch's record
        var sleeps: List<List<HealthSleep>>? = null
        // SleepSyncSubscriber is the source's subscribe function; the first record of the first
        // emitted list is compared as (state, time) pairs.
        Observable.create(SleepSyncSubscriber).subscribe { sleeps = it }
        idle()
        assertEquals(watch.sleep, sleeps!![0][0].items.map { it.state to it.time })
    }
}
