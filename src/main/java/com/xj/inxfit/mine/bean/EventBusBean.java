/*
 * Groups small nested message classes. The empty ones carry no data, so the class alone tells a
 * receiver what happened. The others carry status or progress numbers and payloads that are filled
 * in through their constructors, and several define their allowed status values as constants
 * inside the class.
 */
package com.xj.inxfit.mine.bean;

import com.xj.inxfit.device.bean.DialTypeBean;
import com.xj.inxfit.home.bean.AppVersionBean;

import java.util.ArrayList;

public class EventBusBean {
    public static class DateChange{

    }

    public static class DeviceInit{

    }

    /**
     * 设备语言变更
     */
    public static class DeviceLangChange{

    }

    /**
     * 单位类型切换
     */
    public static class UnitTypeChange{

    }
    public static class ReconnectStart{

    }

    public static class ReloadWebView{

    }
    /**
     * status takes one of the four constants below, from STATUS_SUCCESS = 0 to
     * SYNC_ALL_STATUS_SUCCESS = 3. Only the two-argument constructor sets SYNC_DATE, so with the
     * one-argument constructor it stays null.
     */
    public static class ServeDataRefresh{
        /**
         * 0--成功
         * 1--失败
         */
        public static final int STATUS_SUCCESS = 0;
        public static final int STATUS_FAIL = 1;
        public static final int STATUS_START = 2;
        public static final int SYNC_ALL_STATUS_SUCCESS = 3;
        public int status;
        public String SYNC_DATE;

        public ServeDataRefresh(int status) {
            this.status = status;
        }

        public ServeDataRefresh(int status, String SYNC_DATE) {
            this.status = status;
            this.SYNC_DATE = SYNC_DATE;
        }
    }

    public static class WatchDataRefresh{
       
        public WatchDataRefresh() {
        }
    }

    public static class LocationNeedOpen{

    }

    public static class changeAccount{

    }
    public static class DialInstallStatus {

        public int progress;
        public int status;
        /**
         * Both values are stored exactly as given, with no range check on progress or status.
         */
        public DialInstallStatus(int progress, int status) {
            this.progress = progress;
            this.status = status;
        }
    }
    /**
     * type is one of the seven constants, and each constructor fills only the payload that goes
     * with it. The list constructor sets datas, the int constructor sets dialId, and the type-only
     * constructor sets neither. localData is set apart through setLocalData. Any field left
     * unfilled stays null, or 0 for dialId, so a receiver should check type before reading a
     * payload.
     */
    public static class DialFind {
        public static final int TO_FIND = 0;
        public static final int TO_FINDED = 1;
        public static final int TO_FIND_LOCAL = 2;
        public static final int TO_FINDED_LOCAL = 3;
        public static final int TO_FINDED_LOCAL_FAIL = 4;
        public static final int TO_FIND_CURRENT_DIAL = 5;
        public static final int TO_FINDED_CURRENT_DIAL = 6;

        public int type;
        public ArrayList<DialTypeBean> datas;

        public int dialId;

        public DialFind(int type, ArrayList<DialTypeBean> datas) {
            this.type = type;
            this.datas = datas;
        }

        public DialFind(int type) {
            this.type = type;
        }

        public DialFind(int type, int dialId) {
            this.type = type;
            this.dialId = dialId;
        }

        public void setLocalData(ArrayList<Integer> localData) {
            this.localData = localData;
        }

        public ArrayList<Integer> localData;
    }

    /**
     * 检查app更新返回
     */
    public static class CheckAppVersion{
        public static int CHECK_VERSION_SUCCESS = 0;
        public static int CHECK_VERSION_FAIL = 1;
        /**
         * The constructor always overwrites this SUCCESS default with the status it is given.
         */
        public int checkStatus = CHECK_VERSION_SUCCESS;
        public AppVersionBean versionBean;

        public CheckAppVersion(int checkStatus, AppVersionBean versionBean) {
            this.checkStatus = checkStatus;
            this.versionBean = versionBean;
        }
    }

    /**
     * 发现新版本
     */
    public static class AppNewVersion{
        public String newVersion = null;

        public AppNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }
    }
    /**
     * downloadStatus is DOWNLOADING, DOWNLOADED or DOWNLOAD_FAIL. progress is stored as given. id
     * stays null when the three-argument constructor is used.
     */
    public static class QCResourceDownload {
        public static final int DOWNLOADING = 1;
        public static final int DOWNLOADED = 2;
        public static final int DOWNLOAD_FAIL = 3;
        public int downloadStatus;
        public int progress;
        public String fileName;
        public String id;

        public QCResourceDownload(int downloadStatus, int progress, String fileName) {
            this.downloadStatus = downloadStatus;
            this.progress = progress;
            this.fileName = fileName;
        }

        public QCResourceDownload(int downloadStatus, int progress, String fileName, String id) {
            this.downloadStatus = downloadStatus;
            this.progress = progress;
            this.fileName = fileName;
            this.id = id;
        }
    }

    public static class UserInfoUpdate {

    }

    public static class NeedRefresh{

    }

    public static class FeedbackRead{
        public int postion;

        public FeedbackRead(int postion) {
            this.postion = postion;
        }
    }
}
