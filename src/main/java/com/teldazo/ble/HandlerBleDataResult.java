/*
 * Holds the outcome of one exchange with the device: the decoded payload in data, the raw bytes
 * sent and received, and flags for continuation and for whether the device started it. The message
 * and progress factories only fill data, with a String or a boxed Integer. For Parcelable,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. data,
 * isRemoveNext and resultCode are not written to the Parcel, so they come back as null, false and
 * 0 after a round trip.
 */
package com.teldazo.ble;

import android.os.Parcel;
import android.os.Parcelable;

import app.ble.util.ByteUtils;

import java.io.Serializable;

/**
 * 接收到的设备提交到APP的数据
 */
public class HandlerBleDataResult implements Serializable, Parcelable {
  /**
   * 返回的数据
   */
  public Object data;
  /**
   * 是否还有
   */
  public boolean hasNext;
  public boolean isRemoveNext = false;

  /**
   * 发给设备的原始数据
   */
  public byte[] send;

  /**
   * 设备应答的原始数据
   */
  public byte[] recevied;
  /**
   * 设备发起还是APP 发起
   */
  public boolean isSendByDevice = false;

  /**
   * 应答返回码
   */
  public int resultCode;

  /**
   * 应答的类型
   */
  public int responseType;

  public static HandlerBleDataResult message(String data) {
    HandlerBleDataResult msg = new HandlerBleDataResult();
    msg.data = data;
    return msg;
  }

  /**
   * The int is autoboxed to an Integer in data, so readers must cast data to Integer, not String.
   */
  public static HandlerBleDataResult progress(int index) {
    HandlerBleDataResult msg = new HandlerBleDataResult();
    msg.data = index;
    return msg;
  }

  /** 是否还有数据 */
  public boolean isHasNext() {
    return hasNext;
  }

  public HandlerBleDataResult() {}

  @Override
  public String toString() {
    return "HandlerBleDataResult{" +
        "data=" + data +
        ", hasNext=" + hasNext +
        ", isRemoveNext=" + isRemoveNext +
        ", send=" + ByteUtils.bytesToString(send) +
        ", recevied=" + ByteUtils.bytesToString(recevied) +
        ", isSendByDevice=" + isSendByDevice +
        ", responseType=" + responseType +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Booleans are written as one byte (1 or 0), because the constructor reads them back with
    // readByte.
    dest.writeByte((byte) (this.hasNext ? 1 : 0));
    dest.writeByteArray(this.send);
    dest.writeByteArray(this.recevied);
    dest.writeByte((byte) (this.isSendByDevice ? 1 : 0));
    dest.writeInt(this.responseType);
  }

  /**
   * Reads in exactly the order writeToParcel writes; adding or moving a field in one of the two
   * without the other shifts every later value.
   */
  public HandlerBleDataResult(Parcel in) {
    this.hasNext = in.readByte() != 0;
    this.send = in.createByteArray();
    this.recevied = in.createByteArray();
    this.isSendByDevice = in.readByte() != 0;
    this.responseType = in.readInt();
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
   */
  public static final Creator<HandlerBleDataResult> CREATOR = new Creator<HandlerBleDataResult>() {
    @Override
    public HandlerBleDataResult createFromParcel(Parcel source) {
      return new HandlerBleDataResult(source);
    }

    @Override
    public HandlerBleDataResult[] newArray(int size) {
      return new HandlerBleDataResult[size];
    }
  };
}
