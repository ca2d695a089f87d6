/*
 * Receives phone-state and outgoing-call broadcasts and, on phone-state changes, forwards the call
 * state, contact name and number to the bound device over BLE. The state comes from EXTRA_STATE,
 * falling back to PhoneStateMonitor's listener when the extra is missing or unrecognised. The
 * number falls back to the same listener when absent. The contact name is looked up through the
 * contacts phone-filter URI. State, name and number are then packed into one checksummed command,
 * sent only when no watch data sync is busy and the device is connected.
 */
package com.xj.inxfit.device.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.callback.Callback;
import app.ble.log.BleLog;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;
import app.device.service.PhoneStateMonitor;
import app.log2.Logger;
import app.text.TextBuilders;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

/**
 * @Description: PhoneReceiver类用于接受来电状态
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every onReceive with the context of the latest broadcast.
     */
    public Context context;

    /**
     * Each call registers another receiver instance, so repeated calls deliver every broadcast
     * more than once.
     */
    public static void registerPhoneReceiver(Context context){
        Logger.writeLog(Logger.appLogDir, PhoneReceiver.class.getSimpleName(), "注册电话广播");
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        //它用于在按下播出按钮后，启动新电话之前，抓住传出的电话
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

        //设置广播的优先级
        filter.setPriority(1000);
        context.registerReceiver(new PhoneReceiver(), filter);
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.context = context;
        String action = intent.getAction();

        getResultData();
        Logger.writeLog(Logger.appLogDir,PhoneReceiver.class.getSimpleName(), "收到电话广播" + action);

        if (action == null) {
            return;
        }
        // Outgoing-call broadcasts only read the dialled number; nothing is sent for them.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {//去电
            String extraIncomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        else
        {
            int state = -1;
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String extraIncomingName = "";
            String extraIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A null number falls back to the monitor's stored number, or to an empty string when
            // neither is available.
            if(extraIncomingNumber == null){
                if (PhoneStateMonitor.getInstance().phoneListener != null && PhoneStateMonitor.getInstance().phoneListener.phoneNumber != null) {
                    extraIncomingNumber = PhoneStateMonitor.getInstance().phoneListener.phoneNumber;
                }else extraIncomingNumber = "";
            }

            Logger.writeLog(Logger.appLogDir,PhoneReceiver.class.getSimpleName(), "来电状态：", "电话响铃 state:" + extraState + "|phone:" + extraIncomingNumber);

            // 1 = ringing, 2 = off hook, 3 = idle
            if (extraState != null)
            {
                if (extraState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
                {
                    state = 1;
                }
                else if (extraState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE))
                {
                    state = 3;
                }
                else if (extraState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK))
                {
                    state = 2;
                }
            } else{
                state = PhoneStateMonitor.getInstance().phoneListener.callState;
            }
            // Covers a state string other than the three known ones, which leaves state at -1.
            if(state < 1){
                state = PhoneStateMonitor.getInstance().phoneListener.callState;
            }

            Uri uri;
            String name = "";
            try
            {
                // Only SecurityException is caught, so a missing contacts permission leaves name
                // empty and the send still goes ahead.
                uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + extraIncomingNumber);
                Cursor cursor = context.getContentResolver().query(uri, new String[] {"display_name"}, null, null, null);
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                    {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                Logger.writeLog(Logger.appLogDir,PhoneReceiver.class.getSimpleName(), e.getMessage());
            }
            // A name equal to the number once trimmed and stripped of spaces is dropped; for
            // example, the name "12 34" with the number "1234" gives an empty name.
            if ((name.trim()).replace(" ","").equals(extraIncomingNumber))
                name = "";
            extraIncomingName = name;

            if(SyncWatchDataImpl.INSTANCE.isSyncBusy()){
                Logger.writeLog(Logger.appLogDir, PhoneReceiver.class.getSimpleName(), "同步中，不发消息");
                return;
            }
            Logger.writeLog(Logger.appLogDir,PhoneReceiver.class.getSimpleName(), "extraIncomingName = " + extraIncomingName);
            Callback callback = new Callback()
            {
                @Override
                public void complete(int resultCode, Object data)
                {
                    Logger.writeLog(Logger.appLogDir,PhoneReceiver.class.getSimpleName(), "手机来电状态设置 resultCode = " + resultCode + " data = " + data);
                }
            };
            if (BleCommander.checkConnected(callback))
            {

                BleLog.logToFile("setControlCall-->state:"  + state + ",name:" + extraIncomingName + ",phone:" + extraIncomingNumber, BleDirs.LOG_DIR);



                // Eight-byte header whose leading bytes are overwritten below by commandBytes51;
                // byte 7 carries the state code.
                byte[] bytes0 = { 0, 0, 0, 0, 3, 0, 0, (byte)state };
                // Defaults to a single zero byte, so an empty name still produces a length byte of
                // 1 followed by one zero byte; phones below does the same.
                byte[] names = new byte[1];
                if (!TextUtils.isEmpty(extraIncomingName))
                {
                    names = StringUtil.toBytes(extraIncomingName);
                    TextBuilders.logEncodedBytes(names, TextBuilders.newBuilderFrom("names:"));
                }
                byte[] phones = new byte[1];
                if (!TextUtils.isEmpty(extraIncomingNumber))
                {
                    phones = StringUtil.toBytes(extraIncomingNumber);
                    TextBuilders.logEncodedBytes(phones, TextBuilders.newBuilderFrom("phones:"));
                }
                byte[] protocolBytes = Commands.commandBytes51;
                System.arraycopy(protocolBytes, 0, bytes0, 0, protocolBytes.length);

                // Sized for both fields plus their one-byte length prefixes. Since names and
                // phones always hold at least one byte, both branches below always run and fill
                // the buffer exactly. Example: a 6-byte name and an 11-byte number give 8 + 6 + 1
                // + 11 + 1 = 27 bytes.
                byte[] bytes = new byte[bytes0.length + names.length + 1 + phones.length + 1];
                System.arraycopy(bytes0, 0, bytes, 0, bytes0.length);
                int index = bytes0.length;
                if (names.length > 0)
                {
                    bytes[(index++)] = ((byte)names.length);
                    System.arraycopy(names, 0, bytes, index, names.length);
                    index += names.length;
                }
                if (phones.length > 0)
                {
                    bytes[(index++)] = ((byte)phones.length);
                    System.arraycopy(phones, 0, bytes, index, phones.length);
                    index += phones.length;
                }

                // The checksum is computed twice, once for the log and once for the packet that is
                // sent.
                BleLog.logToFile("设置来电状态:" + ByteUtils.toHexString(PacketCodec.appendChecksum(bytes)), "");
                BleCommander.sendBytes(PacketCodec.appendChecksum(bytes), callback);
            }
        }
    }
}
