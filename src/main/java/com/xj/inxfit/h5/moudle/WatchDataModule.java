/*
 * Exposes locally stored health data and a few device and user actions to an H5 page as JS bridge
 * methods. Each @JSBridgeMethod reads its arguments from a JBMap, queries a data-layer singleton,
 * the BLE commander or a server API, and answers through responseOK, or through responseError with
 * a numeric code on resolve or reject. The query methods share one contract: timeType 1 asks for a
 * single day and needs startDate equal to endDate, while any other timeType is passed to the data
 * layer as a range request. getSportData takes no input from params and reads the static sportId,
 * sportType, startTime and endTime fields, so those must hold the wanted workout before the page
 * calls it. The weight setters update the current User and local records first, then call server
 * APIs through RxJava observables.
 */
package com.xj.inxfit.h5.moudle;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;

import com.apkfuns.jsbridge.module.JBCallback;
import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.teldazo.bean.RealTimeHr;
import com.teldazo.ble.HandlerBleDataResult;
import com.xj.greendao.table.User;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.db.DataBloodOxygenImpl;
import com.xj.inxfit.db.DataCaloriesImpl;
import com.xj.inxfit.db.DataDistanceImpl;
import com.xj.inxfit.db.DataHeartRateImpl;
import com.xj.inxfit.db.DataHeartRateV2Impl;
import com.xj.inxfit.db.DataSleepImpl;
import com.xj.inxfit.db.DataSportImpl;
import com.xj.inxfit.db.DataStepsImpl;
import com.xj.inxfit.db.DataWeightImpl;
import com.xj.inxfit.db.DeviceImpl;
import com.xj.inxfit.db.UserImpl;
import com.xj.inxfit.h5.bean.H5BloodOxygenBean;
import com.xj.inxfit.h5.bean.H5CalorieBean;
import com.xj.inxfit.h5.bean.H5DistanceBean;
import com.xj.inxfit.h5.bean.H5HeartRateBean;
import com.xj.inxfit.h5.bean.H5SleepBean;
import com.xj.inxfit.h5.bean.H5SportDataBean;
import com.xj.inxfit.h5.bean.H5StepsBean;
import com.xj.inxfit.h5.bean.H5UrlBean;
import com.xj.inxfit.h5.bean.H5WeightBean;
import com.xj.inxfit.h5.utils.H5Utils;
import com.xj.inxfit.sync.model.RequestWeight;

import app.ble.BleCommander;
import app.ble.callback.Callback;
import app.text.TextBuilders;
import app.heartrate.HeartRateQuery;
import app.sync.api.WeightSyncService;
import app.connect.ConnectManage;
import app.log2.Logger;
import app.login.api.UserRepository;
import app.common.DateUtils;
import app.sport.db.DownloadTask;
import app.sport.db.LocationRecord;
import app.sport.db.UploadTask;
import com.xj.inxfit.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;

public class WatchDataModule extends JsStaticModule {
    /**
     * Log tag used by every Logger.writeLog call in this module.
     */
    public String TAG = "WatchDataModule";
    /**
     * Instance field, not static, so it guards only the getRestHeart requests made through this
     * module instance.
     */
    public boolean resultSend = false;
    /**
     * Read only by getSportData, which passes these four values straight to
     * DataSportImpl.getSportData; they keep whatever was last assigned until changed again.
     */
    public static String sportId = "";
    public static int sportType = 0;
    public static long startTime = 0L;
    public static long endTime = 0L;

    @JSBridgeMethod
    public void getStatusHeight(JBMap params, final JBCallback resolve, JBCallback reject) {
        // Computes the status bar height in dp, scales it and returns it to the page as a float.
        try {
            Resources resource = BaseApplication.instance.getResources();
            // Looks up the platform dimen "status_bar_height"; if it is absent, getIdentifier
            // returns 0 and getDimensionPixelSize throws Resources.NotFoundException, which the
            // catch below handles.
            int statusBarHeightId = resource.getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = resource.getDimensionPixelSize(statusBarHeightId);
            // Converts pixels to dp by dividing by the screen density, adding 0.5 and casting to
            // int; for example 72 px at density 3 gives 24.
            statusHeight = (int) ((statusHeight / AppUtils.density) + 0.5f);
            // Scales the dp height by 1.8 before replying; the 24 dp example becomes 43.2.
            float h5H = statusHeight * 1.8f;
            responseOK(resolve, h5H);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures here are reported on resolve, not reject, with code 1102.
            responseError(resolve, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getStatusHeight 出错：")));

        }

    }

    @JSBridgeMethod
    public void getSleepData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");

            // Logs every request with its raw arguments before any validation, so rejected calls
            // still leave a trace.
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getSleepData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) { //返回天的数据
                // Day mode only accepts a one-day window; for example startDate "2020-01-01" with
                // a different endDate is answered with error 1102 on resolve and no lookup.
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                H5SleepBean h5SleepBean = DataSleepImpl.INSTANCE.getLatestSleep(startDate);
                // A day with no record resolves with no payload instead of an error, so the page
                // must handle an empty success.
                if (h5SleepBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5SleepBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getSleepData=" + h5SleepBean);
            } else {
                //返回时间范围数据
                H5SleepBean h5SleepBean = DataSleepImpl.INSTANCE.getSleepRange(timeType, startDate, endDate);
                responseOK(resolve, h5SleepBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getSleepData=" + h5SleepBean.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in this method, including while reading params or querying, rejects
            // with code 1102 and is written to the app log.
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getSleepData 出错：")));
        }


    }

    @JSBridgeMethod
    public void getStepsData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");

            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getStepsData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) { //返回天的数据
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                H5StepsBean h5StepsBean = DataStepsImpl.INSTANCE.getStepsLatestDay(startDate);
                if (h5StepsBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5StepsBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getStepsData=" + h5StepsBean);
            } else {
                // Range mode delegates the aggregation over startDate..endDate to DataStepsImpl
                // for the given timeType.
                H5StepsBean h5StepsBean = DataStepsImpl.INSTANCE.getStepsWithRange(timeType, startDate, endDate);
                responseOK(resolve, h5StepsBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getStepsData=" + h5StepsBean.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    " getStepsData 出错：")));
        }

    }

    @JSBridgeMethod
    public void getHeartData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getHeartData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) {
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                String userId = "";
                User user = UserImpl.INSTANCE.getCurrentUser();
                if (user != null && !TextUtils.isEmpty(UserImpl.INSTANCE.getCurrentUser().userId))
                    userId = UserImpl.INSTANCE.getCurrentUser().userId;
                // Loads the first-format and second-format records for the day only to test which
                // one exists; their contents are not sent.
                DownloadTask heartRate = DataHeartRateImpl.INSTANCE.getHeartRateByDate(userId, startDate);
                UploadTask heartRateV2 = DataHeartRateV2Impl.INSTANCE.getHeartRateV2ByDate(userId, startDate);
                // Default answer when neither record has a non-empty tag.
                H5HeartRateBean h5HeartRateBean = DataHeartRateImpl.INSTANCE.getHeartRateLatestDay(startDate);
                // A second-format record with a non-empty tag takes priority; otherwise a
                // first-format record with a tag selects getHeartRateLatestDay, the same source as
                // the default.
                if (heartRateV2 != null && !TextUtils.isEmpty(heartRateV2.tag)) {
                    h5HeartRateBean = DataHeartRateV2Impl.INSTANCE.getHeartRateV2H5(startDate);
                } else if (heartRate != null && !TextUtils.isEmpty(heartRate.tag)) {
                    h5HeartRateBean = DataHeartRateImpl.INSTANCE.getHeartRateLatestDay(startDate);
                }
                // No data from the chosen source resolves with an empty payload.
                if (h5HeartRateBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5HeartRateBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getHeartData heartRateLatestDay=" + h5HeartRateBean);
            } else {
                // Range mode ignores the two stored formats and asks HeartRateQuery for the whole
                // range.
                H5HeartRateBean heartRateBean = HeartRateQuery.INSTANCE.queryHeartRateRange(timeType, startDate, endDate);
                responseOK(resolve, heartRateBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getHeartData heartRateBean=" + heartRateBean.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getHeartData 出错：")));
        }
    }

    @JSBridgeMethod
    public void getCaloriesData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getCaloriesData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) { //返回天的数据
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                H5CalorieBean h5CalorieBean = DataCaloriesImpl.INSTANCE.getCaloriesDay(startDate);
                if (h5CalorieBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5CalorieBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getCaloriesData =" + h5CalorieBean);
            } else {
                // Range mode delegates aggregation to DataCaloriesImpl for the given timeType.
                H5CalorieBean h5CalorieBean = DataCaloriesImpl.INSTANCE.getCaloriesWithRange(timeType, startDate, endDate);
                responseOK(resolve, h5CalorieBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getCaloriesData=" + h5CalorieBean.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getCaloriesData出错：")));
        }
    }

    @JSBridgeMethod
    public void getWeightData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getWeightData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) { //返回天的数据
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                H5WeightBean h5WeightBean = DataWeightImpl.INSTANCE.getLatestDayWeight(startDate);
                // Reads "unit_type" from the app preferences, falling back to 0 when it has never
                // been stored.
                h5WeightBean.setAppUnit(BaseApplication.instance.getPreferences().getInt("unit_type", 0));
                responseOK(resolve, h5WeightBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getWeightData =" + h5WeightBean);
            } else {
                // Range mode delegates aggregation to DataWeightImpl and then gets the same unit
                // field.
                H5WeightBean h5WeightBean = DataWeightImpl.INSTANCE.getWeightWithRange(timeType, startDate, endDate);
                h5WeightBean.setAppUnit(BaseApplication.instance.getPreferences().getInt("unit_type", 0));
                responseOK(resolve, h5WeightBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getWeightData =" + h5WeightBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getWeightData 出错：")));
        }
    }

    @JSBridgeMethod
    public void getDistanceData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");

            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getDistanceData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) { //返回天的数据
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                H5DistanceBean h5DistanceBean = DataDistanceImpl.INSTANCE.getDistanceLatestDay(startDate);
                if (h5DistanceBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5DistanceBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getDistanceData=" + h5DistanceBean);
            } else {
                // Range mode delegates aggregation to DataDistanceImpl for the given timeType.
                H5DistanceBean h5DistanceBean = DataDistanceImpl.INSTANCE.getDistanceWithRange(timeType, startDate, endDate);
                responseOK(resolve, h5DistanceBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, " getDistanceData=" + h5DistanceBean.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    " getDistanceData 出错：")));
        }
    }

    @JSBridgeMethod
    public void getBloodOxygenData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            int timeType = params.getInt("timeType");
            String startDate = params.getString("startDate");
            String endDate = params.getString("endDate");
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getBloodOxygenData type=" + timeType + ",startDate=" + startDate + "，endDate=" + endDate);
            if (timeType == 1) {
                if (!startDate.equals(endDate)) {
                    responseError(resolve, 1102);
                    return;
                }
                //返回天的数据
                H5BloodOxygenBean h5BloodOxygenBean = DataBloodOxygenImpl.INSTANCE.getLatestBloodOxygen(startDate);
                if (h5BloodOxygenBean == null) {
                    responseOK(resolve);
                } else {
                    responseOK(resolve, h5BloodOxygenBean);
                }
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getBloodOxygenData h5BloodOxygenBean=" + h5BloodOxygenBean);
            } else {
                // Range mode delegates to DataBloodOxygenImpl.getBloodOxygenInRange for the given
                // timeType.
                H5BloodOxygenBean h5BloodOxygenBean = DataBloodOxygenImpl.INSTANCE.getBloodOxygenInRange(timeType, startDate, endDate);
                responseOK(resolve, h5BloodOxygenBean);
                Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getBloodOxygenData h5BloodOxygenBean=" + h5BloodOxygenBean.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getBloodOxygenData 错误：")));
        }
    }


    @JSBridgeMethod
    public void getQueryDate(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            String today = H5DataUtils.INSTANCE.getCurrentDate();
            responseOK(resolve, today);

        } catch (Exception e) {
            e.printStackTrace();
            // A failure here is reported on resolve, not reject, with code 1102.
            responseError(resolve, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getQueryDate 出错：")));
        }
    }

    @JSBridgeMethod
    public void getRestHeart(JBMap params, final JBCallback resolve, JBCallback reject) {
        try {
            // Without a connection no BLE request is made and the page gets error 709 on resolve.
            if (!ConnectManage.getInstance().isConnected) {
                responseError(resolve, 709);
                return;
            }
            // While resultSend is true, the method returns without calling either callback. The
            // flag is set before the BLE request, so a repeated call does not issue a second
            // request; the reply clears it.
            if (resultSend) return;
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getRestHeart 获取实时心率");
            resultSend = true;
            // The reply arrives later in complete(); this method returns right after issuing the
            // request.
            BleCommander.getRealtimeData(0, 3, new Callback() {
                @Override
                public void complete(int error, Object data) {
                    // Cleared first, before any early return below, so the next getRestHeart call
                    // can issue a new request whatever the outcome.
                    resultSend = false;
                    if (error == 0) {
                        if (data instanceof HandlerBleDataResult) {
                            HandlerBleDataResult heartRateData = (HandlerBleDataResult) data;
                            // A result object with null data returns without calling resolve or
                            // reject.
                            if (heartRateData.data == null) return;
                            // Assumes the payload is a RealTimeHr; any other type throws
                            // ClassCastException inside the callback, outside this method's try
                            // block.
                            RealTimeHr result = (RealTimeHr) heartRateData.data;
                            responseOK(resolve, result.hr);
                        } else {
                            // An unexpected result type and a BLE error (below) both resolve with
                            // 0 instead of rejecting, so the page sees 0 as the heart rate.
                            responseOK(resolve, 0);
                            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getRestHeart 数据类型错误");
                        }

                    } else {
                        responseOK(resolve, 0);
                        Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getRestHeart 失败");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getRestHeart 出错：")));
            responseError(reject, 1102);
        }
    }

    @JSBridgeMethod
    public void getHttpUrl(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            H5UrlBean h5UrlBean = new H5UrlBean();
            // Built from the local interface base URL with "/file/upload" appended.
            h5UrlBean.setShareImageUrl(H5Utils.INSTANCE.getLocalInterfaceBaseUrl() + "/file/upload");
            responseOK(resolve, h5UrlBean);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getHttpUrl 出错：")));
            responseError(reject, 1102);
        }

    }

    @JSBridgeMethod
    public void getSportData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "getSportDetailData sportId=" + sportId);
            H5SportDataBean data = DataSportImpl.INSTANCE.getSportData(sportId, sportType, startTime, endTime);
            // No matching sport data resolves with an empty payload.
            if (data == null) {
                responseOK(resolve);
            } else {
                responseOK(resolve, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "getSportDetailData 出错：")));
        }


    }

    @SuppressLint("CheckResult")
    @JSBridgeMethod
    public void setWeightData(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            double weightValue = params.getDouble("weight");
            // The current user is dereferenced below without a null check; a null user ends in the
            // catch and a reject with 1102.
            User user = UserImpl.INSTANCE.getCurrentUser();
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, "setWeightData weight=" + weightValue);
            //记录在本地数据库
            LocationRecord dataWeight = new LocationRecord();
            dataWeight.mimeType = DateUtils.formatDate(new Date());
            String deviceId = "";
            // The device id stays empty when there is no latest device.
            if (DeviceImpl.INSTANCE.getLatest() != null) {
                deviceId = DeviceImpl.INSTANCE.getLatest().macAddress;
            }
            dataWeight.url = deviceId;
            dataWeight.enabled = true;
            dataWeight.path = deviceId;
            // The local record uses seconds, while the upload below uses milliseconds; for example
            // 1700000000123 ms is stored as 1700000000.
            dataWeight.timestamp = System.currentTimeMillis() / 1000;
            dataWeight.name = user.userId;
            dataWeight.latitude = weightValue;
            dataWeight.longitude = user.weightTarget;
            DataWeightImpl.INSTANCE.saveWeight(dataWeight);

            // Also updates the user's current weight, so the user record and the weight history
            // agree.
            user.weight = weightValue;
            UserImpl.INSTANCE.save(user);

            // The page is answered before the upload starts, so upload success or failure never
            // reaches it.
            responseOK(resolve);

            //上传体重数据
            ArrayList<RequestWeight> weights = new ArrayList<>();
            RequestWeight requestWeight = new RequestWeight();
            requestWeight.setDatetime(System.currentTimeMillis());
            requestWeight.setValue(weightValue);
            weights.add(requestWeight);

            // Upload is fire-and-forget: onSubscribe, onError and onComplete are empty, and the
            // observable's threads come from WeightSyncService.
            WeightSyncService.INSTANCE.uploadWeights(weights).subscribe(new Observer<HttpModel<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(HttpModel<Object> value) {
                    // Only a response reporting success saves the local record again with enabled
                    // set to true.
                    if (value.isSuccess()) {
                        dataWeight.enabled = true;
                        DataWeightImpl.INSTANCE.saveWeight(dataWeight);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseError(reject, 1102);
        }
    }

    @SuppressLint("CheckResult")
    @JSBridgeMethod
    public void setWeightTarget(JBMap params, JBCallback resolve, JBCallback reject) {
        try {
            double weightTarget = params.getDouble("weightTarget");
            // A target of exactly 0 is refused with 1102 on resolve before the user is loaded.
            if (weightTarget == 0) {
                responseError(resolve, 1102);
                return;
            }

            User user = UserImpl.INSTANCE.getCurrentUser();
            // With no current user the method returns without calling resolve or reject.
            if (user == null) return;
            // Special users skip the server call; the target is saved locally and the page
            // answered at once.
            if (UserImpl.INSTANCE.isSpecialUser()) {
                user.weightTarget = weightTarget;
                UserImpl.INSTANCE.save(user);
                responseOK(resolve);
                return;
            }

            // setUserGoal takes the full goal set, so the other targets are resent unchanged;
            // distanceTarget is divided by 1000, for example 5000 becomes 5.0.
            UserRepository.INSTANCE.setUserGoal(user.caloriesTarget,
                    user.distanceTarget / 1000.0f,
                    user.stepsTarget,
                    weightTarget,
                    user.durationTarget)
                    .doOnNext(result -> {
                        // Runs for each server response before the observer's onNext, so the local
                        // save comes before the page is answered; an exception thrown here is
                        // routed by RxJava to onError.
                        saveWeightTarget(user, weightTarget, result);
                    }).subscribe(new Observer<HttpModel<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(HttpModel<Object> value) {
                    // Resolves on any emitted response; value.isSuccess() is not checked here.
                    responseOK(resolve);
                    Logger.writeLog(Logger.APP_LOG_DIR, TAG, "setWeightTarget 成功");
                }

                @Override
                public void onError(Throwable e) {
                    // Network or save errors are reported on resolve, not reject, with code 1102.
                    responseError(resolve, 1102);
                    Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendMessage(e, TextBuilders.newBuilderFrom(
                            "setWeightTarget 出错:")));
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseError(resolve, 1102);
            Logger.writeLog(Logger.APP_LOG_DIR, TAG, TextBuilders.appendExceptionText(e, TextBuilders.newBuilderFrom(
                    "setWeightTarget 出错：")));
        }
    }

    /**
     * Writes the new target to the user and saves it; the result argument is not read.
     */
    public static void saveWeightTarget(User user, double weightTarget, HttpModel result) throws Exception {
        user.weightTarget = weightTarget;
        UserImpl.INSTANCE.save(user);
    }
}
