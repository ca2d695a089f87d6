/*
 * View contract for showing or hiding a device list and showing one BleDevice.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.BleDevice

interface DeviceView : ContextProvider {

    fun showDevices()

    fun hideDevices()

    fun showDevice(device: BleDevice)

}
