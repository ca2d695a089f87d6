/*
 * Alarm settings carried both as Serializable and as Parcelable. The defaults describe a 07:00
 * alarm of type 1, mode 1 and duration 10, with the text "起床", enabled, on all seven days.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class Alarm implements Serializable,Parcelable {
    public int hour = 7;
    public int min = 0;
    public int type = 1;//闹钟的类型 1:闹钟 2:吃药 3:会议
    public int mode = 1;//0:震动 1：震动+铃声
    public int duration = 10;
    public String content = "起床";//提示文本
    public int state = 1;//0:礿止 1：使能
    /**
     * Seven flags, all 1 by default; this class does not check the length or map indexes to
     * weekdays.
     */
    public int[] weeks = new int[]{1, 1, 1, 1, 1, 1, 1};

    public Alarm() {

    }


    @Override
    public String toString() {
        return "Alarm{" +
                "hour=" + hour +
                ", min=" + min +
                ", type=" + type +
                ", mode=" + mode +
                ", duration=" + duration +
                ", content='" + content + '\'' +
                ", state=" + state +
                ", weeks=" + Arrays.toString(weeks) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order hour, min, type, mode, duration, content, state, weeks must match the Parcel
        // constructor exactly, or later fields read shifted values.
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        dest.writeInt(this.type);
        dest.writeInt(this.mode);
        dest.writeInt(this.duration);
        dest.writeString(this.content);
        dest.writeInt(this.state);
        dest.writeIntArray(this.weeks);
    }

    public Alarm(Parcel in) {
        this.hour = in.readInt();
        this.min = in.readInt();
        this.type = in.readInt();
        this.mode = in.readInt();
        this.duration = in.readInt();
        this.content = in.readString();
        this.state = in.readInt();
        // createIntArray reads back the length prefix that writeIntArray wrote, so an array of any
        // length, or null, is restored as it was.
        this.weeks = in.createIntArray();
    }

    /**
     * Parcelable looks up this static field by the name CREATOR to rebuild instances and arrays.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
