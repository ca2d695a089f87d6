/*
 * Carries three string values, user, sport and health, and is nested in PersonBaseInfoBean as its
 * dataSync part. It travels through Parcel: writeToParcel and the Parcel constructor handle the
 * strings in the same order, and Parcel.readParcelable uses CREATOR to rebuild it.
 */
package com.xj.inxfit.login.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataSyncBean implements Parcelable {

    public String user;
    public String sport;
    public String health;

    @Override
    public String toString() {
        return "UserGoalBean{" +
                "step=" + user +
                ", duration=" + sport +
                ", distance=" + health +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user);
        dest.writeString(this.sport);
        dest.writeString(this.health);
    }

    public DataSyncBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: user, sport, health.
     */
    public DataSyncBean(Parcel in) {
        this.user = in.readString();
        this.sport = in.readString();
        this.health = in.readString();
    }

    public static final Parcelable.Creator<DataSyncBean> CREATOR = new Parcelable.Creator<DataSyncBean>() {
        @Override
        public DataSyncBean createFromParcel(Parcel source) {
            return new DataSyncBean(source);
        }

        @Override
        public DataSyncBean[] newArray(int size) {
            return new DataSyncBean[size];
        }
    };
}
