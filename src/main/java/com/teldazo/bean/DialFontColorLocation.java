/*
 * Colour and position for dial text: R, G and B components plus x and y, with getters and setters.
 * It can be passed as Serializable or Parcelable.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DialFontColorLocation implements Serializable ,Parcelable{
        public int R;
        public int G;
    public  int B;
    public int x;
    public int y;

    public DialFontColorLocation() {
    }

    public int getB() {
        return B;
    }

    public int getG() {
        return G;
    }

    public int getR() {
        return R;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * None of the setters check a range, so setR(300) or a negative x is stored as given.
     */
    public void setB(int b) {
        B = b;
    }

    public void setG(int g) {
        G = g;
    }

    public void setR(int r) {
        R = r;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "DialFontColorLocation{" +
                "R=" + R +
                ", G=" + G +
                ", B=" + B +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order R, G, B, x, y; the Parcel constructor must read them in that same
        // order.
        dest.writeInt(this.R);
        dest.writeInt(this.G);
        dest.writeInt(this.B);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
    }

    /**
     * Restores the five ints in write order; a mismatch would swap colour channels or coordinates
     * silently.
     */
    public DialFontColorLocation(Parcel in) {
        this.R = in.readInt();
        this.G = in.readInt();
        this.B = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
    }

    /**
     * Static Parcelable factory that rebuilds single objects and arrays through the Parcel
     * constructor.
     */
    public static final Creator<DialFontColorLocation> CREATOR = new Creator<DialFontColorLocation>() {
        @Override
        public DialFontColorLocation createFromParcel(Parcel source) {
            return new DialFontColorLocation(source);
        }

        @Override
        public DialFontColorLocation[] newArray(int size) {
            return new DialFontColorLocation[size];
        }
    };
}
