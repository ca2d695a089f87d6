/*
 * Holds the profile that PersonalInfoSettingActivity fills step by step and passes to its
 * presenter: nickname, gender, height and weight with their unit strings, avatar, birthday string,
 * email and two more strings. It is Parcelable so it can travel inside PersonBaseInfoBean.
 * writeToParcel and the Parcel constructor handle the eleven fields in one fixed order.
 */
package com.xj.inxfit.login.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonInfo implements Parcelable {

    public String nickName;
    /**
     * PersonalInfoSettingActivity sets this to 1 from the male button and to 0 from the female
     * button.
     */
    public int gender;
    /**
     * Whole centimetres on the setting screen, whose picker offers 60 to 220; the type is double.
     */
    public double height;
    public String heightUnit;
    /**
     * Whole kilograms on the setting screen, whose picker offers 20 to 200.
     */
    public double weight;
    public String weightUnit;
    public String avatar;
    /**
     * On the setting screen this is the text that DateUtils.formatDate produces from the chosen
     * date.
     */
    public String birthday;
    public String email;
    public String isEmailValid;
    public String no;

    @Override
    public String toString() {
        return "PersonInfo{" +
                "nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", height=" + height +
                ", heightUnit='" + heightUnit + '\'' +
                ", weight=" + weight +
                ", weightUnit='" + weightUnit + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", isEmailValid='" + isEmailValid + '\'' +
                ", no='" + no + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeDouble(this.height);
        dest.writeString(this.heightUnit);
        dest.writeDouble(this.weight);
        dest.writeString(this.weightUnit);
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeString(this.email);
        dest.writeString(this.isEmailValid);
        dest.writeString(this.no);
    }

    public PersonInfo() {
    }

    /**
     * The types are mixed, so the order is strict: a string, an int, a double, a string, a double,
     * then six strings, exactly as writeToParcel writes them. Any shift corrupts every field after
     * it.
     */
    public PersonInfo(Parcel in) {
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.height = in.readDouble();
        this.heightUnit = in.readString();
        this.weight = in.readDouble();
        this.weightUnit = in.readString();
        this.avatar = in.readString();
        this.birthday = in.readString();
        this.email = in.readString();
        this.isEmailValid = in.readString();
        this.no = in.readString();
    }

    public static final Parcelable.Creator<PersonInfo> CREATOR = new Parcelable.Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel source) {
            return new PersonInfo(source);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };
}
