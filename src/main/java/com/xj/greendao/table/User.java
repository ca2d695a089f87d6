/*
 * Holds one user's profile, body measurements, activity targets and sync flags as public fields.
 * UserDao maps it to t_user, Gson maps it to JSON, and Android Parcels carry it between
 * components. A Parcel stores values without names, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, with booleans sent as single bytes 1 or 0. The full
 * constructor takes its parameters in table column order, which is the order UserDao.readEntity
 * passes cursor values.
 */
package com.xj.greendao.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    public String avatar;

    /**
     * Fixes the JSON key as "email", so renaming the Java field would not change the serialized
     * name.
     */
    @SerializedName("email")
    public String email;
    public int sex;
    public double height;
    public double weight;
    public String name;
    public String birthday;
    public String userId;
    public int durationTarget;
    public int distanceTarget;
    public int caloriesTarget;
    public int stepsTarget;
    public boolean isUpdateUserInfo;
    public boolean isUpdateSportInfo;
    public boolean isUpdateHealthInfo;
    public boolean isSyncWeightInfo;
    public int customerMaxHeartRate;
    /**
     * 体重目标
     */

    public double weightTarget;

    /**
     * Parameters follow the t_user column order rather than the field declaration order above;
     * weightTarget, for example, comes eleventh here.
     */
    public User(String userId, String email, String name, String avatar, int sex, String birthday,
                double height, double weight, int durationTarget, int distanceTarget, double weightTarget,
                int caloriesTarget, int stepsTarget, boolean isUpdateUserInfo, boolean isUpdateSportInfo,
                boolean isUpdateHealthInfo, boolean isSyncWeightInfo, int customerMaxHeartRate) {
        this.userId = userId;
        this.email = email;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.durationTarget = durationTarget;
        this.distanceTarget = distanceTarget;
        this.weightTarget = weightTarget;
        this.caloriesTarget = caloriesTarget;
        this.stepsTarget = stepsTarget;
        this.isUpdateUserInfo = isUpdateUserInfo;
        this.isUpdateSportInfo = isUpdateSportInfo;
        this.isUpdateHealthInfo = isUpdateHealthInfo;
        this.isSyncWeightInfo = isSyncWeightInfo;
        this.customerMaxHeartRate = customerMaxHeartRate;
    }

    /**
     * Reads back in writeToParcel's order; swapping two reads of the same type would silently
     * exchange the values, e.g. height and weight, while a type mismatch shifts every later field.
     * Each flag is true for any nonzero byte.
     */
    public User(Parcel in) {
        userId = in.readString();
        email = in.readString();
        name = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        height = in.readDouble();
        weight = in.readDouble();
        durationTarget = in.readInt();
        distanceTarget = in.readInt();
        weightTarget = in.readDouble();
        caloriesTarget = in.readInt();
        stepsTarget = in.readInt();
        isUpdateUserInfo = in.readByte() != 0;
        isUpdateSportInfo = in.readByte() != 0;
        isUpdateHealthInfo = in.readByte() != 0;
        isSyncWeightInfo = in.readByte() != 0;
        customerMaxHeartRate = in.readInt();
    }

    /**
     * Leaves every string null, every number zero and every flag false.
     */
    public User() {
    }

    @Override
    public String toString() {
        // Lists every field, including weightTarget, in the same order as the full constructor.
        return "User{" +
                "userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", durationTarget=" + durationTarget +
                ", distanceTarget=" + distanceTarget +
                ", weightTarget=" + weightTarget +
                ", caloriesTarget=" + caloriesTarget +
                ", stepsTarget=" + stepsTarget +
                ", isUpdateUserInfo=" + isUpdateUserInfo +
                ", isUpdateSportInfo=" + isUpdateSportInfo +
                ", isUpdateHealthInfo=" + isUpdateHealthInfo +
                ", isSyncWeightInfo=" + isSyncWeightInfo +
                ", customerMaxHeartRate=" + customerMaxHeartRate +
                '}';
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds a User through the Parcel
     * constructor; newArray returns an array whose entries are all null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(email);
        parcel.writeString(name);
        parcel.writeString(avatar);
        parcel.writeInt(sex);
        parcel.writeString(birthday);
        parcel.writeDouble(height);
        parcel.writeDouble(weight);
        parcel.writeInt(durationTarget);
        parcel.writeInt(distanceTarget);
        parcel.writeDouble(weightTarget);
        parcel.writeInt(caloriesTarget);
        parcel.writeInt(stepsTarget);
        parcel.writeByte((byte) (isUpdateUserInfo ? 1 : 0));
        parcel.writeByte((byte) (isUpdateSportInfo ? 1 : 0));
        parcel.writeByte((byte) (isUpdateHealthInfo ? 1 : 0));
        parcel.writeByte((byte) (isSyncWeightInfo ? 1 : 0));
        parcel.writeInt(customerMaxHeartRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
