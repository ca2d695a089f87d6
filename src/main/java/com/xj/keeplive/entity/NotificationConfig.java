/*
 * Holds the channel, text, icon and tap intent that LocalService reads to build its ongoing
 * notification; each field has a plain getter and setter. The channel id and name both default to
 * KEEP_LIVE_TAG, and the title and content default to empty strings.
 */
package com.xj.keeplive.entity;

import android.app.PendingIntent;

/**
 * The foreground notification LocalService shows while keep-live runs; the channel id and name are
 * used on Android 8.0+.
 */
public class NotificationConfig {
    private String channelId = KeepLiveConstant.KEEP_LIVE_TAG;
    private String channelName = KeepLiveConstant.KEEP_LIVE_TAG;
    private String title = "";
    private String content = "";
    /**
     * A drawable resource id, which is 0 until setSmallIcon is called.
     */
    private int smallIcon;
    /**
     * Null unless set, in which case the notification has no tap action.
     */
    private PendingIntent pendingIntent;

    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getSmallIcon() { return smallIcon; }
    public void setSmallIcon(int smallIcon) { this.smallIcon = smallIcon; }
    public PendingIntent getPendingIntent() { return pendingIntent; }
    public void setPendingIntent(PendingIntent pendingIntent) { this.pendingIntent = pendingIntent; }
}
