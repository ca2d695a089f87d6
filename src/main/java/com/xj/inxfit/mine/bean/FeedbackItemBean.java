/*
 * Carries one feedback entry of a FeedbackListBean page: the user's content and contact, up to
 * three image URLs and a log URL, plus the reply with its date, image, read flag and status. Its
 * values travel as a Parcel, written and read in one fixed order.
 */
package com.xj.inxfit.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackItemBean implements Parcelable {

    public String contact;
    public String content;
    /**
     * createDate and replyDate are longs that stay 0 when unset, and no time unit is fixed here.
     */
    public long createDate;
    /**
     * id is a String here, whereas FeedbackBean keeps its id as a long.
     */
    public String id;
    public String imageUrl1;
    public String imageUrl2;
    public String imageUrl3;
    /**
     * isRead is a String rather than a boolean, and no allowed values are defined here.
     */
    public String isRead;
    public String logUrl;
    public String replyContent;
    public long replyDate;
    public String replyImageUrl;
    public int status;

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public long getReplyDate() {
        return replyDate;
    }

    public String getReplyImageUrl() {
        return replyImageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyDate(long replyDate) {
        this.replyDate = replyDate;
    }

    public void setReplyImageUrl(String replyImageUrl) {
        this.replyImageUrl = replyImageUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here differs from the declaration order, with the image URLs first and id
     * near the end. That order, not the declaration order, is what the Parcel constructor must
     * match. It writes 13 values: 10 strings, replyDate and createDate as longs, and status as an
     * int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl1);
        dest.writeString(this.imageUrl2);
        dest.writeString(this.imageUrl3);
        dest.writeString(this.content);
        dest.writeString(this.logUrl);
        dest.writeString(this.contact);
        dest.writeString(this.replyContent);
        dest.writeString(this.isRead);
        dest.writeLong(this.replyDate);
        dest.writeInt(this.status);
        dest.writeLong(this.createDate);
        dest.writeString(this.id);
        dest.writeString(this.replyImageUrl);
    }

    public FeedbackItemBean() {
    }

    /**
     * Mirrors writeToParcel step by step. For example, the ninth read is readLong for replyDate
     * and the tenth is readInt for status, just as they were written. Changing one side alone
     * would put values into the wrong fields.
     */
    public FeedbackItemBean(Parcel in) {
        this.imageUrl1 = in.readString();
        this.imageUrl2 = in.readString();
        this.imageUrl3 = in.readString();
        this.content = in.readString();
        this.logUrl = in.readString();
        this.contact = in.readString();
        this.replyContent = in.readString();
        this.isRead = in.readString();
        this.replyDate = in.readLong();
        this.status = in.readInt();
        this.createDate = in.readLong();
        this.id = in.readString();
        this.replyImageUrl = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. FeedbackListBean also passes it to
     * createTypedArrayList to rebuild its items.
     */
    public static final Parcelable.Creator<FeedbackItemBean> CREATOR = new Parcelable.Creator<FeedbackItemBean>() {
        @Override
        public FeedbackItemBean createFromParcel(Parcel source) {
            return new FeedbackItemBean(source);
        }

        @Override
        public FeedbackItemBean[] newArray(int size) {
            return new FeedbackItemBean[size];
        }
    };
}
