/*
 * Holds the paging details for a list as four strings and passes them as a Parcel, which
 * FeedbackListBean nests inside its own.
 */
package com.xj.inxfit.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfoBean implements Parcelable {

 /**
  * pageNo and pageNum are separate fields with nothing here linking them, and any of the four may
  * be null or non-numeric text.
  */
 public String pageNo;
 public String pageNum;
 public String pageSize;
 public String rowCount;

 public String getPageNo() {
  return pageNo;
 }

 public String getPageNum() {
  return pageNum;
 }

 public String getPageSize() {
  return pageSize;
 }

 public String getRowCount() {
  return rowCount;
 }

 public void setPageNo(String pageNo) {
  this.pageNo = pageNo;
 }

 public void setPageNum(String pageNum) {
  this.pageNum = pageNum;
 }

 public void setPageSize(String pageSize) {
  this.pageSize = pageSize;
 }

 public void setRowCount(String rowCount) {
  this.rowCount = rowCount;
 }

 @Override
 public int describeContents() {
  return 0;
 }

 /**
  * pageNum is written last even though it is declared second, and the Parcel constructor reads it
  * last too. These two orders must stay the same.
  */
 @Override
 public void writeToParcel(Parcel dest, int flags) {
  dest.writeString(this.pageNo);
  dest.writeString(this.pageSize);
  dest.writeString(this.rowCount);
  dest.writeString(this.pageNum);
 }

 /**
  * Like FeedbackReadStatusBean, this has only the Parcel constructor.
  */
 public PageInfoBean(Parcel in) {
  this.pageNo = in.readString();
  this.pageSize = in.readString();
  this.rowCount = in.readString();
  this.pageNum = in.readString();
 }

 public static final Creator<PageInfoBean> CREATOR = new Creator<PageInfoBean>() {
  @Override
  public PageInfoBean createFromParcel(Parcel source) {
   return new PageInfoBean(source);
  }

  @Override
  public PageInfoBean[] newArray(int size) {
   return new PageInfoBean[size];
  }
 };
}
