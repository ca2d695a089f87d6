/*
 * Holds one boolean switch per message source, plus an other flag and a totalSwitch flag. All
 * switches start false, so a fresh instance reports every source off. The class only stores the
 * flags; nothing here ties totalSwitch to the individual switches.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class MsgState implements Serializable {
    public boolean linkedin; //领英
    public boolean twitter;//推特
    public boolean messenger;//信使
    public boolean whatsapp;
    public boolean wechat;
    public boolean qq;
    public boolean msg;
    public boolean call;
    public boolean viber;
    public boolean calenddar;
    public boolean email;
    public boolean dingding;
    public boolean wechat2;
    public boolean line;
    public boolean facebook;
    public boolean instargram;
    public boolean gmail;
    public boolean tiktok;
    public boolean pinterest;  //拼趣
    public boolean youtube; //优兔
    public boolean snapchat;
    public boolean tumblr;
    public boolean kakaotalk;
    public boolean skype;
    public boolean other;
    public boolean totalSwitch;//消息总开关


    @Override
    public String toString() {
        // Prints each flag in declaration order, so a new flag needs a matching entry here to show
        // up in the text.
        return "MsgState{" +
                "linkedin=" + linkedin +
                ", twitter=" + twitter +
                ", messenger=" + messenger +
                ", whatsapp=" + whatsapp +
                ", wechat=" + wechat +
                ", qq=" + qq +
                ", msg=" + msg +
                ", call=" + call +
                ", viber=" + viber +
                ", calenddar=" + calenddar +
                ", email=" + email +
                ", dingding=" + dingding +
                ", wechat2=" + wechat2 +
                ", line=" + line +
                ", facebook=" + facebook +
                ", instargram=" + instargram +
                ", gmail=" + gmail +
                ", tiktok=" + tiktok +
                ", pinterest=" + pinterest +
                ", youtube=" + youtube +
                ", snapchat=" + snapchat +
                ", tumblr=" + tumblr +
                ", kakaotalk=" + kakaotalk +
                ", skype=" + skype +
                ", other=" + other +
                ", totalSwitch=" + totalSwitch +
                '}';
    }
}
