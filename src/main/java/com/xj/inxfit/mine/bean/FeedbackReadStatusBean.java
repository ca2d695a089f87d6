/*
 * Holds a single string value, read and written through getUnRead and setUnRead even though the
 * field is named count, and passes it between components as a Parcel.
 */
package com.xj.inxfit.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackReadStatusBean implements Parcelable {

 /**
  * Kept as a String, so callers must parse it before using it as a number, and it may be null.
  */
 public String count;

 public String getUnRead() {
  return count;
 }

 public void setUnRead(String unRead) {
  count = unRead;
 }

 @Override
 public int describeContents() {
  return 0;
 }

 @Override
 public void writeToParcel(Parcel dest, int flags) {
  dest.writeString(this.count);
 }

 /**
  * This is the only constructor, and it reads from a Parcel; there is no no-argument constructor.
  */
 public FeedbackReadStatusBean(Parcel in) {
  this.count = in.readString();
 }

 public static final Creator<FeedbackReadStatusBean> CREATOR = new Creator<FeedbackReadStatusBean>() {
  @Override
  public FeedbackReadStatusBean createFromParcel(Parcel source) {
   return new FeedbackReadStatusBean(source);
  }

  @Override
  public FeedbackReadStatusBean[] newArray(int size) {
   return new FeedbackReadStatusBean[size];
  }
 };
}
