/*
 * Groups a profile, its goals and its data-sync values into one Parcelable made of PersonInfo,
 * UserGoalBean and DataSyncBean. writeToParcel nests each part as its own Parcelable, and the
 * Parcel constructor reads them back in the same order through each class's loader. Each of the
 * three parts therefore needs its own CREATOR.
 */
package com.xj.inxfit.login.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonBaseInfoBean implements Parcelable {
    public PersonInfo userInfo;
    public UserGoalBean goal;
    public DataSyncBean dataSync;

    @Override
    public String toString() {
        return "PersonBaseInfoBean{" +
                "userInfo=" + userInfo +
                ", goal=" + goal +
                ", dataSync=" + dataSync +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null part is allowed here, because writeParcelable records a null marker and
        // readParcelable then returns null for it.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.goal, flags);
        dest.writeParcelable(this.dataSync, flags);
    }

    public PersonBaseInfoBean() {
    }

    public PersonBaseInfoBean(Parcel in) {
        // The order userInfo, goal, dataSync must match writeToParcel; each part's class loader
        // lets Parcel find that part's CREATOR.
        this.userInfo = in.readParcelable(PersonInfo.class.getClassLoader());
        this.goal = in.readParcelable(UserGoalBean.class.getClassLoader());
        this.dataSync = in.readParcelable(DataSyncBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PersonBaseInfoBean> CREATOR = new Parcelable.Creator<PersonBaseInfoBean>() {
        @Override
        public PersonBaseInfoBean createFromParcel(Parcel source) {
            return new PersonBaseInfoBean(source);
        }

        @Override
        public PersonBaseInfoBean[] newArray(int size) {
            return new PersonBaseInfoBean[size];
        }
    };
}
