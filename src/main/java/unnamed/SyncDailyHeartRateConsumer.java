/*
 * Consumers for the today-heart-rate step of the watch sync, chosen by $id. Instance 0 saves
 * received records through a HeartRateSaver observable. Instance 1 ends the step: it clears
 * heart-rate data on the watch when records arrived and rebuilds the device function table, then
 * branches. If the watch supports V2 heart-rate sync, it subscribes the V2 step using the two
 * SyncDailyHeartRateV2Consumer instances. Otherwise it goes straight to blood oxygen. Either way
 * it sets the shared progress to 60 with limit 70. SyncSleepConsumer subscribes instance 1, so the
 * chain runs sleep, heart rate, optional V2, blood oxygen, then extra data.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.teldazo.bean.WatchFunctionList;
import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import app.ble.BleCommander;
import app.util.AlarmTimeUtils;
import app.sync.ClearHeartRateCallback;
import app.sync.HeartRateSaver;
import app.sync.HeartRateV2SyncErrorConsumer;
import app.sync.SaveHeartRateErrorConsumer;
import app.sync.SyncCleanupConsumer;
import app.sync.TodayHeartRateV2Source;
import app.log2.Logger;
import app.common.DeviceTypeUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SyncDailyHeartRateConsumer<T> implements Consumer {
    public static final SyncDailyHeartRateConsumer defaultInstance = new SyncDailyHeartRateConsumer<>(0);
    /**
     * Despite its name, this is the $id 1 instance that SyncSleepConsumer subscribes to end the
     * heart-rate step.
     */
    public static final SyncDailyHeartRateConsumer syncEndV2Instance = new SyncDailyHeartRateConsumer<>(1);
    public final int $id;

    public SyncDailyHeartRateConsumer(int i) {
        this.$id = i;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        boolean z;
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            List data = (List) o;
            // Null or empty skips the clear; a non-empty list sends clearData(3, …).
            if (data == null || data.isEmpty()) {
                z = true;
            } else {
                z = false;
            }
            if (!z) {
                BleCommander.clearData(3, ClearHeartRateCallback.INSTANCE);
            }
            // The table is rebuilt first so the support check below reads the freshly initialised
            // watchFunctionList.
            DeviceTypeUtils.initFunctionTable();
            WatchFunctionList watchFunctionList = DeviceTypeUtils.watchFunctionList;
            // A null function list, or one without V2 support, falls through to the blood-oxygen
            // branch.
            if (watchFunctionList != null) {
                Intrinsics.checkNotNull(watchFunctionList);
                if (watchFunctionList.isHrDataSyncSupportDataV2()) {
                    Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "同步今日心率完成，开始同步心率V2,进度60");
                    // doOnNext hands each emitted list to the V2 save instance before the
                    // subscriber's end instance sees it, so saving starts ahead of the
                    // clear-and-continue logic.
                    Observable doOnNext = Observable.create(TodayHeartRateV2Source.INSTANCE).doOnNext(SyncDailyHeartRateV2Consumer.defaultInstance);
                    Intrinsics.checkNotNullExpressionValue(doOnNext, "Observable.create<List<H…           })\n\n\n        }");
                    AlarmTimeUtils.applySchedulers(doOnNext).subscribe(SyncDailyHeartRateV2Consumer.syncEndV2Instance, HeartRateV2SyncErrorConsumer.INSTANCE);
                    SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.instance;
                    // Progress is set after subscribing; the V2 end handler later raises it to 70.
                    SyncWatchDataImpl.progress = 60;
                    SyncWatchDataImpl syncWatchDataImpl2 = SyncWatchDataImpl.instance;
                    SyncWatchDataImpl.progressLimit = 70;
                    SyncWatchDataImpl.SyncProgressListener syncProgressListener = SyncWatchDataImpl.progressListener;
                    if (syncProgressListener != null) {
                        SyncWatchDataImpl syncWatchDataImpl3 = SyncWatchDataImpl.instance;
                        syncProgressListener.onProgress(SyncWatchDataImpl.progress);
                        return;
                    }
                    return;
                }
            }
            // Without V2 support the V2 step is skipped and blood oxygen starts here, with the
            // same 60/70 progress.
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "同步今日心率完成，开始同步血氧,进度60");
            SyncWatchDataImpl.syncBloodOxygenData(SyncWatchDataImpl.instance);
            SyncWatchDataImpl syncWatchDataImpl4 = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progress = 60;
            SyncWatchDataImpl syncWatchDataImpl5 = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progressLimit = 70;
            SyncWatchDataImpl.SyncProgressListener syncProgressListener2 = SyncWatchDataImpl.progressListener;
            if (syncProgressListener2 != null) {
                SyncWatchDataImpl syncWatchDataImpl6 = SyncWatchDataImpl.instance;
                syncProgressListener2.onProgress(SyncWatchDataImpl.progress);
                return;
            }
            return;
        }
        List data = (List) o;
        // Saving runs on the schedulers from applySchedulers; SyncCleanupConsumer gets the result
        // and SaveHeartRateErrorConsumer any error.
        Observable create = Observable.create(new HeartRateSaver(data));
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create<List<H…nNext(data)\n            }");
        AlarmTimeUtils.applySchedulers(create).subscribe(SyncCleanupConsumer.INSTANCE, SaveHeartRateErrorConsumer.INSTANCE);
    }
}
