/*
 * Answers device capability questions in two ways: by matching model codes inside a device name,
 * and by reading flags from a feature table stored per device address. Each feature check first
 * calls initFunctionTable, which loads and caches the table for the connected device, then reads
 * one flag. When no table is available, the flag falls back to false. The cached table and its
 * address are set together and cleared together by releaseFunctionTable.
 */
package app.common

import app.log2.Logger
import app.text.TextBuilders
import com.teldazo.bean.WatchFunctionList
import app.connect.ConnectManage
import com.xj.inxfit.db.StorageImpl

object DeviceTypeUtils {

    @JvmField
    var watchFunctionList: WatchFunctionList? = null
    /**
     * Address of the device the cached table was loaded for; it is compared with the connected
     * address to decide whether to reload.
     */
    var deviceAddress: String? = null

    fun isSupportedModelA(deviceName: String): Boolean {
        // Matching is by case-sensitive substring, so "N21 Pro" matches while "n21" does not.
        return !deviceName.isNullOrEmpty() && (deviceName.contains("N21")
                || deviceName.contains("N23")
                || deviceName.contains("G50")
                || deviceName.contains("IW2_Lite")
                || deviceName.contains("C01")
                || deviceName.contains("GOQii SV Max"))
    }

    fun isSupportedModelB(deviceName: String): Boolean {
        return !deviceName.isNullOrEmpty() && (deviceName.contains("N29")
                || deviceName.contains("NY15H")
                || deviceName.contains("GOQii SV Lite")
                || deviceName.contains("NY15H"))
    }

    fun isSupportedModel(deviceName: String) = deviceName.isNullOrEmpty().not() && (isSupportedModelA(deviceName) || isSupportedModelB(deviceName))

    @JvmStatic
    fun isMsgSwitchSupported(): Boolean {
        initFunctionTable()
        // False also covers having no connection or no stored table.
        return watchFunctionList?.isSupportMsgSwitch ?: false
    }

    @JvmStatic
    fun is24WeatherSupported(): Boolean {
        initFunctionTable()
        return watchFunctionList?.isSupport24Weather ?: false
    }

    fun isWomenHealthSupported(): Boolean {
        initFunctionTable()
        return watchFunctionList?.isWomenHealthCareSupport ?: false
    }

    /** Drops the loaded table, so the next check loads the one of the device connected then. */
    @JvmStatic
    fun releaseFunctionTable() {
        watchFunctionList = null
        deviceAddress = null
    }

    @JvmStatic
    fun initFunctionTable() {
        // 已加载过且属于当前设备时不再重复加载
        if (watchFunctionList == null || (ConnectManage.getInstance() != null && deviceAddress?.startsWith(ConnectManage.getInstance().mDeviceAddress, false) != true)) {
            if (ConnectManage.getInstance() != null && !ConnectManage.getInstance().mDeviceAddress.isNullOrEmpty()) {
                Logger.d("DeviceTypeUtils", "初始化功能表")
                val storageFuncList =
                    TextBuilders.loadStorageFromBuilder(
                        TextBuilders.newBuilderFrom("fun_list"),
                        ConnectManage.getInstance().mDeviceAddress,
                        StorageImpl)
                // When nothing is stored, neither field changes, so the next check tries again.
                if (storageFuncList != null) {
                    // 将存储的值转换为功能表
                    watchFunctionList =
                        app.util.GsonUtil.fromJson(storageFuncList.value,
                            WatchFunctionList::class.java)
                    deviceAddress = ConnectManage.getInstance().mDeviceAddress
                }
            }
        }
    }
}
