/*
 * Drives the bind step for a watch. queryBindState arms a 30-second handler timeout, asks the
 * device for its bind state, then either starts binding for the current user or reports a failure
 * to the SwitchView. Each path that gets a reply clears the handler queue first, so the timeout
 * fires only when no answer comes. setBindState writes a raw status command to the watch, and
 * updateBindStatus broadcasts the success event.
 */
package com.xj.inxfit.device.mvp.presenter

import android.annotation.SuppressLint
import app.ble.BleCommander
import app.ble.BleDirs
import app.ble.log.BleLog
import app.ble.callback.Callback
import app.ble.callback.ProgressListener
import app.ble.protocol.Commands
import app.ble.protocol.PacketCodec
import app.ble.util.ByteUtils
import app.connect.ConnectManage
import app.device.presenter.BindDeviceCallback
import app.device.view.SwitchView
import app.log2.Logger
import com.teldazo.bean.BindState
import com.teldazo.bean.BleDevice
import com.teldazo.ble.HandlerBleDataResult
import com.xj.greendao.table.User
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.ConnectEvent
import org.greenrobot.eventbus.EventBus

class BindDevicePresenter(mView: SwitchView) : BasePresenter<SwitchView>(mView) {
    val TAG ="BindDevicePresenter"
    val view: SwitchView = mView
    var bleDevice = BleDevice()
    var isBinding: Boolean = false
    /**
     * Created on first use, and the cast throws if getContext() is not a BaseActivity.
     */
    private val mHandler: BaseActivity.ActivityHandler by lazy{ BaseActivity.ActivityHandler(getContext() as BaseActivity) }
    val timeoutMillis = 30000L
    /**
     * Posted by queryBindState; unless a reply cancels it within timeoutMillis, the switch is
     * shown as state 1, off.
     */
    val timeoutRunnable = Runnable {
        mView.setSwitchState(1, false)
    }

    @SuppressLint("CheckResult")
    val bindListener = object : ProgressListener {
        override fun onProgress(state: Int) {
            Logger.writeLog(Logger.appLogDir, TAG,"bindDeviceListener: $state")
            // Any progress report ends the wait, so the timeout and all other queued handler work
            // are dropped before the view is updated.
            getUiHandler().removeCallbacks(timeoutRunnable)
            getUiHandler().removeCallbacksAndMessages(null)
            if (state == 1) {
                mView.hideLoading()
            } else {
                mView.setSwitchState(1, true)
            }
            removeBindListener()
        }
    }

    fun queryBindState(device: BleDevice) {
        Logger.writeLog(Logger.appLogDir, TAG,"getBindState")
        bleDevice = device
        // Clearing the queue before posting means repeated queries leave only one armed timeout.
        getUiHandler().removeCallbacks(timeoutRunnable)
        getUiHandler().removeCallbacksAndMessages(null)
        getUiHandler().postDelayed(timeoutRunnable, timeoutMillis)
        BleCommander.getBindState(object : Callback {
            override fun complete(code: Int, data: Any?) {
                Logger.writeLog(Logger.appLogDir, TAG,"getBindState: $code $data")
                if (code == 0) {
                    val rawData = (data as HandlerBleDataResult).data
                    if (rawData is BindState) {
                        Logger.writeLog(Logger.appLogDir, TAG,"complete: id " + rawData.id + " name " + rawData.name)
                        val mCurUser: User? = UserImpl.getCurrentUser()
                        // Binding goes on when the device reports state 0 or an id equal to the
                        // current user's; any other owner ends in switch state 2. With no
                        // signed-in user, the second branch matches only if the reported id is
                        // also null.
                        when {
                            rawData.state == 0 -> {
                                startBind(this@BindDevicePresenter)
                            }
                            rawData.id == mCurUser?.userId -> {
                                startBind(this@BindDevicePresenter)
                            }
                            else -> {
                                getUiHandler().removeCallbacks(timeoutRunnable)
                                getUiHandler().removeCallbacksAndMessages(null)
                                mView.setSwitchState(2,false)
                            }
                        }
                    } else {
                        // A successful reply that carries no BindState is handled the same as a
                        // free device.
                        startBind(this@BindDevicePresenter)
                    }
                } else {
                    // A nonzero code means the query failed, so the timeout is cancelled and state
                    // 1, off, is shown at once.
                    getUiHandler().removeCallbacks(timeoutRunnable)
                    getUiHandler().removeCallbacksAndMessages(null)
                    mView.setSwitchState(1, false)
                }
            }
        })
    }

    private fun startBind(presenter: BindDevicePresenter) {
        Logger.writeLog(Logger.appLogDir, presenter.TAG,"进入绑定")
        val device = presenter.bleDevice
       var mCurUser: User? = UserImpl.getCurrentUser()
        Logger.writeLog(Logger.appLogDir, presenter.TAG,"开始绑定")
        // Without a signed-in user no bind command is sent, and the armed timeout is left to fire.
        if (mCurUser != null) {
        BleCommander.bindDevice(mCurUser.userId, BindDeviceCallback(presenter,mCurUser,device))
        }
    }

    fun removeBindListener() {
        // Returns at once unless isBinding is set and then resets it, so a second call does
        // nothing.
        if (!isBinding) {
            return
        }
        isBinding = false
        getUiHandler().removeCallbacks(timeoutRunnable)
        getUiHandler().removeCallbacksAndMessages(null)
        BleCommander.connectListeners.remove(bindListener)
    }

    fun getUiHandler(): BaseActivity.ActivityHandler {
        return mHandler
    }

    /**
     * Called once the bind screen shows success: tells the screens waiting on the bind (bind
     * prompt, search, home, devices tab) through DEVICE_BIND_SUCCESS.
     */
    fun updateBindStatus(activity: BaseActivity) {
        Logger.writeLog(Logger.appLogDir, TAG, "绑定成功 ${activity.TAG}")
        EventBus.getDefault().post(ConnectEvent(ConnectEvent.DEVICE_BIND_SUCCESS))
    }

    /** Drops the armed bind timeout (and anything else posted on the handler). */
    fun cancelTimeout() {
        getUiHandler().removeCallbacks(timeoutRunnable)
        getUiHandler().removeCallbacksAndMessages(null)
    }


    /** 设置绑定状态 */
    fun setBindState(state: Byte) {
//        2 绑定失败
        val cl = ConnectManage.getInstance()
        if (!cl.isConnected) {
            Logger.writeLog(Logger.appLogDir, TAG,"设备未连接")
            return
        }
        Logger.writeLog(Logger.appLogDir, TAG,"设置绑定状态")
        // Eight bytes whose last byte carries state; the leading bytes are overwritten by the
        // command header below.
        val encode = byteArrayOf(0, 0, 0, 0, 0x03, 0, 0, state)
        val callback = object : Callback{
            override fun complete(code: Int, data: Any?) {
                Logger.writeLog(Logger.appLogDir, TAG,"设置绑定状态 $code + data = $data")
                // Only state 2 drops the connection, and it does so after the device answers,
                // whatever the reply code.
                if (state == 0x02.toByte()) {
                    Logger.writeLog(Logger.appLogDir, TAG,"绑定失败，断开连接")
                    ConnectManage.getInstance().disConnect()
                }
            }
        }
        if (BleCommander.checkConnected(callback)) {
            BleLog.write("setBindState-->state:$state", BleDirs.bleLogDir)
            val cmdHex = Commands.commandBytes03
            // 写入命令头
            System.arraycopy(cmdHex, 0, encode, 0, cmdHex.size)
            // The framed packet is logged as hex, and then the same array is framed again for
            // sending.
            BleLog.write("设置绑定状态:" + ByteUtils.toHexString(PacketCodec.encode(encode)), "")
            BleCommander.sendBytes(PacketCodec.encode(encode), callback)
        }
    }
}
