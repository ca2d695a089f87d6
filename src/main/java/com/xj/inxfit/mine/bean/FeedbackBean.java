/*
 * Carries one feedback record with its app, phone, device and handling details, and lets Android
 * pass it between components as a Parcel. A Parcel holds values with no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same types. CREATOR is how Android rebuilds an instance on the receiving side.
 */
package com.xj.inxfit.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackBean implements Parcelable {

    /**
     * Every field is public, so code can read or write it directly as well as through the
     * accessors below.
     */
    public String appName;
    public String appOs;
    public String appVer;
    public String appid;
    public String bluetoothName;
    public String contact;
    public String content;
    /**
     * createDept, createUser, dealUser, id, updateUser and userId are longs and default to 0 when
     * unset, while the String fields default to null.
     */
    public long createDept;
    /**
     * Times are kept as plain strings, and no parsing or format check is done on them here.
     */
    public String createTime;
    public long createUser;
    public String dealContent;
    public String dealTime;
    public long dealUser;
    public String deviceClass;
    public String deviceId;
    public String deviceLog;
    public String deviceLogFile;
    public String deviceVer;
    public long id;
    /**
     * isDeleted and status are plain ints, and no constants in this class give their values a
     * meaning.
     */
    public int isDeleted;
    public String occurRate;
    public String occurTime;
    public String osVer;
    public String phoneBrand;
    public String phoneId;
    public String phoneModel;
    /**
     * pics is a single string, and nothing in this class splits it into separate pictures.
     */
    public String pics;
    public int status;
    public String tag;
    public String tenantId;
    /**
     * type is a String here, unlike the int type used by AboutBean and the event classes.
     */
    public String type;
    public String updateTime;
    public long updateUser;
    public long userId;

    public String getAppName() {
        return appName;
    }

    public String getAppOs() {
        return appOs;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppid() {
        return appid;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDept() {
        return createDept;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getDealContent() {
        return dealContent;
    }

    public String getDealTime() {
        return dealTime;
    }

    public long getDealUser() {
        return dealUser;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceLog() {
        return deviceLog;
    }

    public String getDeviceLogFile() {
        return deviceLogFile;
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public long getId() {
        return id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getOccurRate() {
        return occurRate;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPics() {
        return pics;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public long getUserId() {
        return userId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOs(String appOs) {
        this.appOs = appOs;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDept(long createDept) {
        this.createDept = createDept;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public void setDealContent(String dealContent) {
        this.dealContent = dealContent;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setDealUser(long dealUser) {
        this.dealUser = dealUser;
    }

    public void setDeviceClass(String deviceClass) {
        this.deviceClass = deviceClass;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLog(String deviceLog) {
        this.deviceLog = deviceLog;
    }

    public void setDeviceLogFile(String deviceLogFile) {
        this.deviceLogFile = deviceLogFile;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setOccurRate(String occurRate) {
        this.occurRate = occurRate;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(long updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Lists every field in declaration order. String fields are wrapped in single quotes, and a
     * null one prints as null inside them. Numeric fields print without quotes.
     */
    @Override
    public String toString() {
        return "FeedbackBean{" +
                "appName='" + appName + '\'' +
                ", appOs='" + appOs + '\'' +
                ", appVer='" + appVer + '\'' +
                ", appid='" + appid + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", contact='" + contact + '\'' +
                ", content='" + content + '\'' +
                ", createDept=" + createDept +
                ", createTime='" + createTime + '\'' +
                ", createUser=" + createUser +
                ", dealContent='" + dealContent + '\'' +
                ", dealTime='" + dealTime + '\'' +
                ", dealUser=" + dealUser +
                ", deviceClass='" + deviceClass + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceLog='" + deviceLog + '\'' +
                ", deviceLogFile='" + deviceLogFile + '\'' +
                ", deviceVer='" + deviceVer + '\'' +
                ", id=" + id +
                ", isDeleted=" + isDeleted +
                ", occurRate='" + occurRate + '\'' +
                ", occurTime='" + occurTime + '\'' +
                ", osVer='" + osVer + '\'' +
                ", phoneBrand='" + phoneBrand + '\'' +
                ", phoneId='" + phoneId + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", pics='" + pics + '\'' +
                ", status=" + status +
                ", tag='" + tag + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", type='" + type + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateUser=" + updateUser +
                ", userId=" + userId +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 34 values: Strings with writeString, createDept, createUser, dealUser, id, updateUser
     * and userId with writeLong, and isDeleted and status with writeInt. A new field must go in at
     * the same position here and in FeedbackBean(Parcel). Otherwise every value after it is read
     * into the wrong field. flags is not used, since no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString gives back null for it, so unset String fields
        // survive the round trip as null.
        dest.writeString(this.appName);
        dest.writeString(this.appOs);
        dest.writeString(this.appVer);
        dest.writeString(this.appid);
        dest.writeString(this.bluetoothName);
        dest.writeString(this.contact);
        dest.writeString(this.content);
        // A long here must be read back with readLong. Reading it with readInt would consume the
        // wrong number of bytes and shift every later field.
        dest.writeLong(this.createDept);
        dest.writeString(this.createTime);
        dest.writeLong(this.createUser);
        dest.writeString(this.dealContent);
        dest.writeString(this.dealTime);
        dest.writeLong(this.dealUser);
        dest.writeString(this.deviceClass);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceLog);
        dest.writeString(this.deviceLogFile);
        dest.writeString(this.deviceVer);
        dest.writeLong(this.id);
        dest.writeInt(this.isDeleted);
        dest.writeString(this.occurRate);
        dest.writeString(this.occurTime);
        dest.writeString(this.osVer);
        dest.writeString(this.phoneBrand);
        dest.writeString(this.phoneId);
        dest.writeString(this.phoneModel);
        dest.writeString(this.pics);
        dest.writeInt(this.status);
        dest.writeString(this.tag);
        dest.writeString(this.tenantId);
        dest.writeString(this.type);
        dest.writeString(this.updateTime);
        dest.writeLong(this.updateUser);
        dest.writeLong(this.userId);
    }

    /**
     * Leaves Strings null and numbers 0, for code that builds an instance and fills it through
     * setters or the public fields.
     */
    public FeedbackBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them, because the Parcel only has
     * a moving read position. For example, the eighth read is readLong for createDept, matching
     * the eighth write. If createTime were read before it, both fields and all those after them
     * would get the wrong values.
     */
    public FeedbackBean(Parcel in) {
        this.appName = in.readString();
        this.appOs = in.readString();
        this.appVer = in.readString();
        this.appid = in.readString();
        this.bluetoothName = in.readString();
        this.contact = in.readString();
        this.content = in.readString();
        this.createDept = in.readLong();
        this.createTime = in.readString();
        this.createUser = in.readLong();
        this.dealContent = in.readString();
        this.dealTime = in.readString();
        this.dealUser = in.readLong();
        this.deviceClass = in.readString();
        this.deviceId = in.readString();
        this.deviceLog = in.readString();
        this.deviceLogFile = in.readString();
        this.deviceVer = in.readString();
        this.id = in.readLong();
        this.isDeleted = in.readInt();
        this.occurRate = in.readString();
        this.occurTime = in.readString();
        this.osVer = in.readString();
        this.phoneBrand = in.readString();
        this.phoneId = in.readString();
        this.phoneModel = in.readString();
        this.pics = in.readString();
        this.status = in.readInt();
        this.tag = in.readString();
        this.tenantId = in.readString();
        this.type = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readLong();
        this.userId = in.readLong();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances. createFromParcel
     * passes the Parcel to the constructor above, and newArray returns an array of the requested
     * size whose elements are all null.
     */
    public static final Creator<FeedbackBean> CREATOR = new Creator<FeedbackBean>() {
        @Override
        public FeedbackBean createFromParcel(Parcel source) {
            return new FeedbackBean(source);
        }

        @Override
        public FeedbackBean[] newArray(int size) {
            return new FeedbackBean[size];
        }
    };
}
