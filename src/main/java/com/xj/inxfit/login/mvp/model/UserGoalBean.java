/*
 * Stores activity targets: a step count as an int, plus duration, distance, calorie and weight as
 * doubles. It nests inside PersonBaseInfoBean as the goal part and travels through Parcel.
 * writeToParcel writes one int and then four doubles, and the Parcel constructor reads them back
 * in that order.
 */
package com.xj.inxfit.login.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGoalBean implements Parcelable {

    public int step;
    public double duration;
    public double distance;
    public double calorie;
    public double weight;

    public UserGoalBean() {
    }

    @Override
    public String toString() {
        return "UserGoalBean{" +
                "step=" + step +
                ", duration=" + duration +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", weight=" + weight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.step);
        dest.writeDouble(this.duration);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.calorie);
        dest.writeDouble(this.weight);
    }

    /**
     * Reads the int step first, then duration, distance, calorie and weight as doubles. Reordering
     * one side without the other scrambles the goal values.
     */
    public UserGoalBean(Parcel in) {
        this.step = in.readInt();
        this.duration = in.readDouble();
        this.distance = in.readDouble();
        this.calorie = in.readDouble();
        this.weight = in.readDouble();
    }

    /**
     * PersonBaseInfoBean's Parcel constructor uses this through readParcelable to rebuild the
     * goal; newArray serves array reads.
     */
    public static final Parcelable.Creator<UserGoalBean> CREATOR = new Parcelable.Creator<UserGoalBean>() {
        @Override
        public UserGoalBean createFromParcel(Parcel source) {
            return new UserGoalBean(source);
        }

        @Override
        public UserGoalBean[] newArray(int size) {
            return new UserGoalBean[size];
        }
    };
}
