/*
 * Holds one page of feedback entries: the paging details and the entries themselves. It is passed
 * between components as a Parcel, with the page nested as a Parcelable and the entries as a typed
 * list.
 */
package com.xj.inxfit.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackListBean implements Parcelable {

        public PageInfoBean page;
        public List<FeedbackItemBean> items;

        public List<FeedbackItemBean> getItems() {
                return items;
        }

        public PageInfoBean getPage() {
                return page;
        }

        public void setItems(List<FeedbackItemBean> items) {
                this.items = items;
        }

        public void setPage(PageInfoBean page) {
                this.page = page;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // writeParcelable also records the class name, which is why the constructor has to
                // pass a class loader that can find PageInfoBean when reading it back.
                dest.writeParcelable(this.page, flags);
                // writeTypedList writes the count and then each item without its class name, so
                // the reader must name FeedbackItemBean.CREATOR. A null list is written as a count
                // of -1 and read back as null.
                dest.writeTypedList(this.items);
        }

        /**
         * The page and the items are read in the same order they were written; reversing them
         * would misread both.
         */
        public FeedbackListBean(Parcel in) {
                this.page = in.readParcelable(PageInfoBean.class.getClassLoader());
                this.items = in.createTypedArrayList(FeedbackItemBean.CREATOR);
        }

        public static final Parcelable.Creator<FeedbackListBean> CREATOR = new Parcelable.Creator<FeedbackListBean>() {
                @Override
                public FeedbackListBean createFromParcel(Parcel source) {
                        return new FeedbackListBean(source);
                }

                @Override
                public FeedbackListBean[] newArray(int size) {
                        return new FeedbackListBean[size];
                }
        };
}
