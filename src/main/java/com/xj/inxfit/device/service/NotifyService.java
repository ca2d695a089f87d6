/*
 * Listens to posted phone notifications and to media playback changes, and forwards both to the
 * bound device over BLE. A posted notification must pass several gates: a bound device, the master
 * message switch, the per-app list, a non-empty title and text, the duplicate window, no sync in
 * progress and a live connection. It is then classified into a numeric app type by package name
 * and encoded as type, title and message. That content is split into pages and sent with per-page
 * headers and checksums. onCreate registers a RemoteController so playback and metadata callbacks
 * can push the music title, volume and play state through the main-thread handler it creates;
 * lastMusicTitle is static and shared by every instance.
 */
package com.xj.inxfit.device.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.ble.BleCommander;
import app.ble.BleDirs;
import app.ble.VolumeController;
import app.ble.callback.Callback;
import app.ble.log.BleLog;
import app.ble.protocol.Commands;
import app.ble.protocol.PacketCodec;
import app.ble.util.ByteUtils;
import app.ble.util.StringUtil;
import app.common.DeviceTypeUtils;
import app.device.service.WeatherListTypeToken;
import app.log2.Logger;
import app.util.GsonUtil;
import app.sport.db.DeviceInfo;
import app.sport.db.KeyValueRecord;
import app.text.TextBuilders;

import com.xj.inxfit.bean.MessageSwitchBean;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.db.StorageImpl;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 监听手机通知
 */
public class NotifyService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Registered with AudioManager in onCreate, with this service as its update listener.
     */
    public RemoteController remoteController;
    /**
     * Main-looper handler created in onCreate; every music command is posted through it so it runs
     * on the main thread.
     */
    public Handler handler;
    /**
     * Static, so one title is shared across service instances; incoming metadata is compared
     * against it so a command is sent only when the title changes.
     */
    public static String lastMusicTitle = "";
    /**
     * Last forwarded notification and its time; together they suppress the same title, text and
     * package arriving again within 1200 ms.
     */
    public String lastTitle = "";
    public String lastText = "";
    public String lastPackageName = "";
    public long lastPostTime = 0;

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        String pack = sbn.getPackageName();

    }
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
    @Override
    public void onClientChange(boolean clearing) {
    }
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        BleLog.logToFile("state:" + state, BleDirs.LOG_DIR);
    }
    /**
     * Maps playing, fast-forwarding and rewinding to play state 1 and every other state to 2. It
     * sends the title with that state only when the state differs from the one VolumeController
     * holds, so repeated callbacks for the same state send nothing. Both the music and the volume
     * receiver flags must be on.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "state");
        if (!BleCommander.musicReceiverEnabled)
        {
            return;
        }
        if (!BleCommander.volumeReceiverEnabled)
        {
            return;
        }
        // The controller's title is refreshed even when the play state turns out unchanged.
        VolumeController.instance.setMusicTitle(lastMusicTitle);
        if ((RemoteControlClient.PLAYSTATE_PLAYING == state) || (RemoteControlClient.PLAYSTATE_FAST_FORWARDING == state) || (RemoteControlClient.PLAYSTATE_REWINDING == state))
        {
            if (VolumeController.instance.playState != 1)
            {
                VolumeController.instance.playState = 1;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BleCommander.setMusicTitle(lastMusicTitle, VolumeController.instance.getVolume(), 1, null);
                    }
                });
            }
            else
            {
                Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), " alreay STATE_PLAY");
            }
        }
        else
        {
            if (VolumeController.instance.playState != 2)
            {
                VolumeController.instance.playState = 2;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BleCommander.setMusicTitle(lastMusicTitle, VolumeController.instance.getVolume(), 2, null);
                    }
                });
            }
            else
            {
                Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), " alreay STATE_PAUSE");
            }
        }
    }
    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
    }
    /**
     * Reads several tags for the log, but only the title is used. The controller gets the stored
     * title before the flag checks. A command is sent only when the new title differs from
     * lastMusicTitle, and it reuses the current play state.
     */
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
        String author = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, "");
        String albumArtist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
        Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "title:" + title + ",artist:" + artist + ",author:" + author + ",albumartist:" + albumArtist);
        VolumeController.instance.setMusicTitle(lastMusicTitle);
        if (!BleCommander.musicReceiverEnabled)
        {
            return;
        }
        if (!BleCommander.volumeReceiverEnabled)
        {
            return;
        }
        Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "lastMusicTitle:" + lastMusicTitle + ",currentThread:" + Thread.currentThread().getName() + "," + toString());
        if (!lastMusicTitle.equals(title))
        {
            // Updated before posting because the Runnable reads the static field when it runs, and
            // so sends the new title.
            lastMusicTitle = title;
            VolumeController.instance.setMusicTitle(lastMusicTitle);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    BleCommander.setMusicTitle(lastMusicTitle, VolumeController.instance.getVolume(), VolumeController.instance.playState, null);
                }
            });
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The service is its own listener, so the RemoteController callbacks above are delivered
        // here.
        remoteController = new RemoteController(this, this);
        boolean registered = false;
        // Any exception leaves registered false, and the artwork and sync settings below are then
        // skipped.
        try
        {
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            registered = audio.registerRemoteController(remoteController);
        }
        catch (Exception e)
        {
        }
        if (registered)
        {
            try
            {
                // Artwork is requested at 100 by 100 pixels; an IllegalArgumentException from
                // either setting is caught and printed.
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
        BleLog.logToFile("onCreate", BleDirs.LOG_DIR);
        // The handler is created last; the music callbacks post through it.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();

    }

    /**
     * Each early return drops the notification without sending anything. The payload is built and
     * sent only after every gate has passed.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        DeviceInfo lastDeviceInfo = DeviceImpl.getLatest();
        // No bound device means nothing is sent.
        if (lastDeviceInfo == null){
            Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "设备未绑定不发送信息");
            return;
        }

        if (DeviceTypeUtils.isMsgSwitchSupported()){
            Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "设备支持消息总开关");
            DeviceInfo info = DeviceImpl.getLatest();
            // The master switch record is keyed by the device MAC; a missing record counts as on,
            // and only a stored "0" blocks.
            KeyValueRecord msgSwitch = TextBuilders.loadStorageFromBuilder(TextBuilders.newBuilderFrom("device_msg_switch"),
                    info.macAddress, StorageImpl.INSTANCE);
            if (msgSwitch != null && "0".equals(msgSwitch.value)){
                Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(),"消息总开关关闭不发送信息");

                return;
            }
        }


        Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(),"onNotificationPosted ------ 111 "+ sbn.getPackageName() + " --  -- " + toString() + " sbn "+ sbn.toString());

        // 24 is the default for any package matching none of the checks below; such apps are sent
        // only if enabled in the per-app switch list.
        int type = 24;
        String message = "";
        String title = "";
        Bundle extras = sbn.getNotification().extras;
        String notificationTitle = "";
        String notificationText = "";
        String extraAppName = "";
        if (extras != null) {
            extraAppName = extras.getString("android.extraAppName");
            // Any notification carrying a non-empty android.extraAppName extra is skipped and
            // logged as a repeat.
            if (extraAppName != null && !extraAppName.isEmpty()) {
                Logger.writeLog(Logger.appLogDir, "NotifyService call 重复通知 + " + extraAppName);
                return;
            }
            Logger.writeLog(Logger.appLogDir, "NotifyService----------------onNotificationPosted----extras--->" + extras);

            // Bundle.getString returns null when the stored value is a non-String CharSequence
            // such as styled text; the checks below then fall back to toString on the raw value.
            try{
                // android.title---通知title
                notificationTitle = extras.getString(Notification.EXTRA_TITLE);
                // android.text---通知内容
                notificationText = extras.getString(Notification.EXTRA_TEXT);
            }catch (Exception e){

            }

            if ((notificationTitle == null || notificationTitle.isEmpty()) && extras.get(Notification.EXTRA_TITLE) != null) {
                notificationTitle = extras.get(Notification.EXTRA_TITLE).toString();
            }

            if ((notificationText == null || notificationText.isEmpty()) && extras.get(Notification.EXTRA_TEXT) != null) {
                notificationText = extras.get(Notification.EXTRA_TEXT).toString();
            }
        }
        // 获取PendingIntent
        PendingIntent pendingIntent = sbn.getNotification().contentIntent;
        // 获取包名
        String pack = sbn.getPackageName();
        title = notificationTitle;
        message = notificationText;
        Logger.writeLog(Logger.appLogDir, "NotifyService----------------onNotificationPosted----2----->" + notificationTitle);
        Logger.writeLog(Logger.appLogDir, "NotifyService----------------onNotificationPosted----3----->" + notificationText);
        // Matching is by substring and the first match wins. The generic "mail" check comes last,
        // so a package containing "mail" gets type 13 only when no earlier pattern matched.
        if ((pack.contains(".mms")) || (pack.contains("com.google.android.apps.messaging")) || (pack.contains("com.samsung.android.messaging")) || (pack.contains("com.sonyericsson.conversations")))
        {
            type = 1;
        }
        else if ((pack.contains(".mqq")) || (pack.contains(".mobileqq")))
        {
            type = 2;
        }
        else if (pack.contains("com.tencent.mm"))
        {
            type = 3;
        }
        else if (pack.contains("com.whatsapp"))
        {
            type = 4;
        }
        else if (pack.contains("com.facebook.orca"))
        {
            type = 5;
        }
        else if (pack.contains("com.twitter.android"))
        {
            type = 6;
        }
        else if (pack.contains("com.linkedin.android"))
        {
            type = 7;
        }
        else if (pack.contains("com.instagram.android"))
        {
            type = 8;
        }
        else if (pack.contains("com.facebook.katana"))
        {
            type = 9;
        }
        else if (pack.contains("jp.naver.line.android"))
        {
            type = 10;
        }
        else if (pack.contains("com.tencent.wework"))
        {
            type = 11;
        }
        else if (pack.contains("com.alibaba.android.rimet"))
        {
            type = 12;
        }
        else if (pack.contains("com.google.android.gm"))
        {
            type = 23;
        }
        else if (pack.contains(".calendar"))
        {
            type = 14;
        }
        else if (pack.contains("com.viber.voip"))
        {
            type = 15;
        }
        else if (pack.contains("com.skype"))
        {
            type = 16;
        }
        else if (pack.contains("com.kakao.talk"))
        {
            type = 17;
        }
        else if (pack.contains("com.tumblr"))
        {
            type = 18;
        }
        else if (pack.contains("com.snapchat.android"))
        {
            type = 19;
            // When the text is empty, the title becomes the message and a fixed label becomes the
            // title, so the empty check below does not drop it.
            if ((message == null) || (message.isEmpty()))
            {
                message = title;
                title = "snapchat";
            }
        }
        else if (pack.contains("com.google.android.youtube"))
        {
            type = 20;
        }
        else if (pack.contains("com.pinterest"))
        {
            type = 21;
        }
        else if (pack.contains("com.zhiliaoapp.musically"))
        {
            type = 22;
        }
        else if (pack.contains("mail"))
        {
            type = 13;
        }

        // Other apps are only forwarded when switched on in the "other_app_message_switch" list
        if(type >= 24) {
            DeviceInfo deviceInfo = DeviceImpl.getLatest();
            // Without a device the MAC is empty, and the lookup uses that empty key.
            String deviceMacAddress = deviceInfo == null ? "" : deviceInfo.macAddress;
            KeyValueRecord otherAppMsgSwitch = TextBuilders.loadStorageFromBuilder(TextBuilders.newBuilderFrom("other_app_message_switch"),
                    deviceMacAddress, StorageImpl.INSTANCE);
            boolean isSended = false;
            if (otherAppMsgSwitch != null) {
                Type json = new WeatherListTypeToken(this).getType();
                // The stored value is JSON for a list of MessageSwitchBean. Forwarding needs an
                // entry whose package name equals pack exactly; a missing record, or a null or
                // empty list, leaves isSended false.
                List<MessageSwitchBean> beanList = GsonUtil.fromJson(otherAppMsgSwitch.value, json);
                if (beanList != null && !beanList.isEmpty()) {
                    for (MessageSwitchBean messageSwitchBean : beanList) {
                        if (messageSwitchBean.getPackageName().equals(pack)) {
                            isSended = true;
                            break;
                        }
                    }
                }
            }
            if (!isSended){
                Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "消息24类型没有打开对应app不发送通知");
                return;
            }
        }

        // Both title and message must be non-empty, for every type.
        if ((TextUtils.isEmpty(title)) || (TextUtils.isEmpty(message)))
        {
            Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "内容和标题为空");
            return;
        }
        // Example: an identical title, text and package posted at t=0 and again at t=1000 ms is
        // dropped (1000 < 1200); posted again at t=1300 it is sent.
        if (lastTitle.equals(title) && lastText.equals(message) && lastPackageName.equals(pack) && (System.currentTimeMillis() - lastPostTime < 1200))
        {
            Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "重复通知");
            return;
        }
        // These are recorded before the sync check, so a notification dropped because a sync is
        // busy still suppresses its repeat within the window.
        lastTitle = title;
        lastText = message;
        lastPackageName = pack;
        lastPostTime = System.currentTimeMillis();
        if(SyncWatchDataImpl.INSTANCE.isSyncBusy()){
            Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "同步中，不发消息");
            return;
        }
        Callback callback = new Callback()
        {
            @Override
            public void complete(int resultCode, Object data)
            {
                Logger.writeLog(Logger.appLogDir, NotifyService.class.getSimpleName(), "setMessage BleCallback ------ " + resultCode + " data " + data);
            }
        };
        // Nothing is built or sent unless checkConnected reports a connection.
        if (BleCommander.checkConnected(callback))
        {
            BleLog.logToFile("setMessage:" + type + ",message:" + message + ",title:" + title, BleDirs.LOG_DIR);
            byte[] msgBytes = new byte[0];
            if (!TextUtils.isEmpty(message))
            {
                msgBytes = StringUtil.toBytes(message);
                // Messages over 256 bytes are cut to their first 256, which can split a multi-byte
                // character; the 2-byte length field then holds at most 256.
                if (msgBytes.length > 256)
                {
                    byte[] newBytes = new byte[256];
                    System.arraycopy(msgBytes, 0, newBytes, 0, newBytes.length);
                    msgBytes = newBytes;
                }
            }
            TextBuilders.logEncodedBytes(msgBytes, TextBuilders.newBuilderFrom("msgs:"));
            byte[] titleBytes = new byte[0];
            if (!TextUtils.isEmpty(title))
            {
                // The title is cut to its first 255 bytes, as its length is written into a single
                // byte. This may split a multi-byte character.
                titleBytes = StringUtil.toBytes(title);
                if (titleBytes.length > 255)
                {
                    titleBytes = Arrays.copyOf(titleBytes, 255);
                }
            }
            BleLog.log("titles:" + ByteUtils.toHexString(titleBytes));
            // The type takes the two leading bytes of the content.
            byte[] typeBytes = ByteUtils.intToBytes(type, 2);
            TextBuilders.logEncodedBytes(typeBytes, TextBuilders.newBuilderFrom("types:"));
            // type(2) + title length(1) + title + message length(2) + message
            byte[] content = new byte[msgBytes.length + titleBytes.length + 2 + 1 + 2];
            System.arraycopy(typeBytes, 0, content, 0, typeBytes.length);
            int index = typeBytes.length;
            // One byte is enough here because the title was capped at 255 bytes above.
            content[(index++)] = ((byte) titleBytes.length);
            System.arraycopy(titleBytes, 0, content, index, titleBytes.length);
            index += titleBytes.length;
            byte[] msgLengthBytes = ByteUtils.intToBytes(msgBytes.length, 2);
            System.arraycopy(msgLengthBytes, 0, content, index, msgLengthBytes.length);
            index += msgLengthBytes.length;
            System.arraycopy(msgBytes, 0, content, index, msgBytes.length);
            List<byte[]> bytesList = new ArrayList();
            // Split the content into pages of 147 bytes
            int pageSize = 147;
            // Integer division counts the full pages, and a remainder adds one more below.
            // Continuing the example, 271 / 147 = 1 with remainder 124, so there are two pages of
            // 147 and 124 bytes.
            int split = content.length / pageSize;
            BleLog.log(ByteUtils.toHexString(content) + ",model:" + split);
            byte[] newContent;
            if (content.length <= pageSize) {
                bytesList.add(content);
            } else {
                if (content.length % pageSize > 0) {
                    split++;
                }
                for (int i = 0; i < split; i++)
                {
                    // The last page runs to the end of content and may be shorter than pageSize.
                    if (i * pageSize + pageSize >= content.length)
                        newContent = Arrays.copyOfRange(content, i * pageSize, content.length);
                    else
                    {
                        newContent = Arrays.copyOfRange(content, i * pageSize, i * pageSize + pageSize);
                    }
                    bytesList.add(newContent);
                }
            }
            List<byte[]> toSendBytesList = new ArrayList();
            TextBuilders.logEncodedBytes(content, TextBuilders.newBuilderFrom("data:"));
            // Each page gets a 7-byte command header; all but the last page are marked with a continuation flag and page number
            for (int i = 0; i < bytesList.size(); i++)
            {
                byte[] bytes = (byte[])bytesList.get(i);
                byte[] toSendBytes;
                if (i == bytesList.size() - 1) {
                    // The command prefix fills the first commandBytes76.length bytes, and the
                    // payload starts at offset 7. The last page keeps whatever the prefix placed
                    // at indexes 5 and 6.
                    toSendBytes = new byte[bytes.length + 7];
                    System.arraycopy(Commands.commandBytes76, 0, toSendBytes, 0, Commands.commandBytes76.length);
                    System.arraycopy(bytes, 0, toSendBytes, 7, bytes.length);
                    BleLog.log("i=" + i + "," + ByteUtils.toHexString(toSendBytes));
                    // The array returned by appendChecksum, not toSendBytes, is what gets queued
                    // for sending.
                    byte[] checksumBytes = PacketCodec.appendChecksum(toSendBytes);
                    toSendBytesList.add(checksumBytes);
                } else {
                    toSendBytes = new byte[bytes.length + 7];
                    System.arraycopy(Commands.commandBytes76, 0, toSendBytes, 0, Commands.commandBytes76.length);
                    System.arraycopy(bytes, 0, toSendBytes, 7, bytes.length);
                    // In the 271-byte example the first page gets 0x80 at index 5 and 1 at index
                    // 6; page numbers start at 1 and are masked to one byte.
                    toSendBytes[5] = ((byte)128);
                    toSendBytes[6] = ((byte)(i + 1 & 0xFF));
                    BleLog.log("i=" + i + "," + ByteUtils.toHexString(toSendBytes));
                    byte[] checksumBytes = PacketCodec.appendChecksum(toSendBytes);
                    toSendBytesList.add(checksumBytes);
                }
            }
            BleLog.logToFile("发送消息提醒:" + toSendBytesList.toString(), "");
            if (toSendBytesList.size() > 1) {
                for (int i = 0; i < toSendBytesList.size(); i++)
                {
                    // Multi-page messages go out through sendCommand, with type 2 for every page
                    // but the last and 3 for the last; a single page goes through sendBytes
                    // instead.
                    int type1 = (i == toSendBytesList.size() - 1) ? 3 : 2;
                    BleCommander.sendCommand(type1, (byte[])toSendBytesList.get(i), callback);
                }
            }
            else {
                BleCommander.sendBytes((byte[])toSendBytesList.get(0), callback);
            }
        }
    }
}
