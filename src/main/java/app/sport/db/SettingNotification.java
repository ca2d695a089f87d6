/*
 * Public mutable fields and no logic: the full constructor copies each argument unchecked, and the
 * empty one leaves strings null and every switch false, so a row built that way has all switches
 * off.
 */
package app.sport.db;

/**
 * Per-app notification switches of a watch: a row of t_set_notification, written and read by
 * SettingNotificationDao. Fields and constructor follow the DAO's Properties ordinals.
 */
public class SettingNotification {
    /**
     * The only boxed field, so the only one that can be null.
     */
    public Long id;
    public String userId;
    public String macAddress;
    public String deviceName;
    /**
     * From here on every field is a boolean switch, 25 in all, ending with other.
     */
    public boolean call;
    public boolean sms;
    public boolean qq;
    public boolean wechat;
    public boolean whatsapp;
    public boolean messenger;
    public boolean twitter;
    public boolean linkedin;
    public boolean instagram;
    public boolean facebook;
    public boolean line;
    public boolean eWechat;
    public boolean dingding;
    public boolean email;
    public boolean calendar;
    public boolean viber;
    public boolean skype;
    public boolean kakaotalk;
    public boolean tumblr;
    public boolean snapchat;
    public boolean youtube;
    public boolean pinterset;
    public boolean tiktok;
    public boolean gmail;
    public boolean other;

    /**
     * The 25 boolean parameters are all one type, so any two swapped still compile and land in
     * each other's fields; order is kept only by matching the field list above.
     */
    public SettingNotification(Long id, String userId, String macAddress, String deviceName,
                               boolean call, boolean sms, boolean qq, boolean wechat,
                               boolean whatsapp, boolean messenger, boolean twitter,
                               boolean linkedin, boolean instagram, boolean facebook, boolean line,
                               boolean eWechat, boolean dingding, boolean email, boolean calendar,
                               boolean viber, boolean skype, boolean kakaotalk, boolean tumblr,
                               boolean snapchat, boolean youtube, boolean pinterset, boolean tiktok,
                               boolean gmail, boolean other) {
        // Assignments follow the parameter order one for one, so adding a switch means a new
        // field, parameter and assignment in the same place.
        this.id = id;
        this.userId = userId;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.call = call;
        this.sms = sms;
        this.qq = qq;
        this.wechat = wechat;
        this.whatsapp = whatsapp;
        this.messenger = messenger;
        this.twitter = twitter;
        this.linkedin = linkedin;
        this.instagram = instagram;
        this.facebook = facebook;
        this.line = line;
        this.eWechat = eWechat;
        this.dingding = dingding;
        this.email = email;
        this.calendar = calendar;
        this.viber = viber;
        this.skype = skype;
        this.kakaotalk = kakaotalk;
        this.tumblr = tumblr;
        this.snapchat = snapchat;
        this.youtube = youtube;
        this.pinterset = pinterset;
        this.tiktok = tiktok;
        this.gmail = gmail;
        this.other = other;
    }

    public SettingNotification() {
    }
}
