/*
 * Describes a scanned Bluetooth device: name, address, product, version, battery, RSSI, the
 * platform BluetoothDevice and a bind flag. Equality and hashing use only the address. Ordering
 * uses only RSSI, strongest first. It is passed between components as a Parcelable, with write and
 * read order kept in step.
 */
package com.teldazo.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 蓝牙设备基础类
 */
public class BleDevice implements Parcelable, Comparable {
    public static final long serialVersionUID = -5217710157640312976L;

    /**
     * 设备名称
     */
    public String mDeviceName = "";
    /**
     * 设备对应的mac地址
     */
    public String mDeviceAddress = "";

    public String mDeviceProduct;

    public String mDeviceVersion;
    /***
     * 电量百分比
     */
    public int power;
    /***
     * 信号强度
     */
    public int mRssi;

    public BluetoothDevice bluetoothDevice;

    public boolean isBind;

    public BleDevice() {

    }

    /**
     * Copies all eight fields into a new object; bluetoothDevice is the same reference, not a new
     * object.
     */
    public BleDevice copy() {
        BleDevice bleDevice = new BleDevice();
        bleDevice.mDeviceName = this.mDeviceName;
        bleDevice.mDeviceAddress = this.mDeviceAddress;
        bleDevice.isBind = this.isBind;
        bleDevice.mDeviceProduct = this.mDeviceProduct;
        bleDevice.mDeviceVersion = this.mDeviceVersion;
        bleDevice.mRssi = this.mRssi;
        bleDevice.power = this.power;
        bleDevice.bluetoothDevice = this.bluetoothDevice;
        return bleDevice;
    }

    /**
     * Sorts by descending signal: -50 against -70 gives -1, so the -50 device comes first; a
     * non-BleDevice argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        BleDevice another = (BleDevice) o;
        if (mRssi > another.mRssi) {
            return -1;
        } else if (mRssi == another.mRssi) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        BleDevice another = (BleDevice) o;
        // Only the address decides equality, so a rescan of the same device with a new RSSI or
        // name equals the stored entry.
        return mDeviceAddress.equals(another.mDeviceAddress);
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0 instead of throwing.
        return mDeviceAddress == null ? 0 : mDeviceAddress.hashCode();
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceAddress='" + mDeviceAddress + '\'' +
                ", mDeviceProduct='" + mDeviceProduct + '\'' +
                ", mDeviceVersion='" + mDeviceVersion + '\'' +
                ", power=" + power +
                ", mRssi=" + mRssi +
                ", bluetoothDevice=" + bluetoothDevice +
                ", isBind=" + isBind +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDeviceName);
        dest.writeString(this.mDeviceAddress);
        dest.writeString(this.mDeviceProduct);
        dest.writeString(this.mDeviceVersion);
        dest.writeInt(this.power);
        dest.writeInt(this.mRssi);
        // writeParcelable stores the class name before the content; the constructor reads it back
        // with BluetoothDevice's class loader.
        dest.writeParcelable(this.bluetoothDevice, flags);
        // Parcel has no boolean writer here, so true is written as 1 and false as 0; reading
        // treats any nonzero byte as true.
        dest.writeByte(this.isBind ? (byte) 1 : (byte) 0);
    }

    public BleDevice(Parcel in) {
        this.mDeviceName = in.readString();
        this.mDeviceAddress = in.readString();
        this.mDeviceProduct = in.readString();
        this.mDeviceVersion = in.readString();
        this.power = in.readInt();
        this.mRssi = in.readInt();
        this.bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.isBind = in.readByte() != 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
