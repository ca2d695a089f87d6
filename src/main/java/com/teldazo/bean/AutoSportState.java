/*
 * Holder for two ints, state and m, usable as Serializable or Parcelable. Both default to 0.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AutoSportState implements Serializable,Parcelable {
    public int state ;
    public int m  ;

    public AutoSportState() {
    }


    @Override
    public String toString() {
        return "AutoSportState{" +
                "state=" + state +
                ", m=" + m +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as state then m; the Parcel constructor reads them in that same order.
        dest.writeInt(this.state);
        dest.writeInt(this.m);
    }

    public AutoSportState(Parcel in) {
        this.state = in.readInt();
        this.m = in.readInt();
    }

    /**
     * Required static factory that Parcelable uses to rebuild single instances and arrays.
     */
    public static final Creator<AutoSportState> CREATOR = new Creator<AutoSportState>() {
        @Override
        public AutoSportState createFromParcel(Parcel source) {
            return new AutoSportState(source);
        }

        @Override
        public AutoSportState[] newArray(int size) {
            return new AutoSportState[size];
        }
    };
}
