/*
 * Consumers for the sleep step, the first data step the shown chain begins from. Instance 0 saves
 * received sleep records through a SleepSaver observable. Instance 1 ends the step: it clears
 * sleep data on the watch with code 2 when records arrived, then subscribes the today-heart-rate
 * step. It then sets the shared progress to 40 with limit 60 and reports that to the listener if
 * one is set.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import app.ble.BleCommander;
import app.util.AlarmTimeUtils;
import app.sync.ClearSleepCallback;
import app.sync.SyncHeartRateErrorConsumer;
import app.sync.SleepSaveErrorConsumer;
import app.sync.SleepSaver;
import app.sync.SleepSyncDoneConsumer;
import app.sync.TodayHeartRateSource;
import app.log2.Logger;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SyncSleepConsumer<T> implements Consumer {
    public static final SyncSleepConsumer defaultInstance = new SyncSleepConsumer<>(0);
    public static final SyncSleepConsumer syncEndInstance = new SyncSleepConsumer<>(1);
    public final int $id;

    public SyncSleepConsumer(int i) {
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
            // Only a non-null, non-empty list sets z false and sends clearData(2, …).
            if (data != null && !data.isEmpty()) {
                z = false;
            } else {
                z = true;
            }
            if (!z) {
                BleCommander.clearData(2, ClearSleepCallback.INSTANCE);
            }
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "睡眠同步结束，开始同步心率，进度40");
            SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.instance;
            // TodayHeartRateSource emits the records; doOnNext saves each list through
            // SyncDailyHeartRateConsumer's instance 0, and its instance 1, the subscriber, carries
            // the chain on.
            Observable doOnNext = Observable.create(TodayHeartRateSource.INSTANCE).doOnNext(SyncDailyHeartRateConsumer.defaultInstance);
            Intrinsics.checkNotNullExpressionValue(doOnNext, "Observable.create<List<H…           })\n\n\n        }");
            AlarmTimeUtils.applySchedulers(doOnNext).subscribe(SyncDailyHeartRateConsumer.syncEndV2Instance, SyncHeartRateErrorConsumer.INSTANCE);
            SyncWatchDataImpl syncWatchDataImpl2 = SyncWatchDataImpl.instance;
            // Set after the heart-rate step is subscribed, so the listener gets 40 right away; the
            // heart-rate end handler later moves it to 60.
            SyncWatchDataImpl.progress = 40;
            SyncWatchDataImpl syncWatchDataImpl3 = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progressLimit = 60;
            SyncWatchDataImpl.SyncProgressListener syncProgressListener = SyncWatchDataImpl.progressListener;
            if (syncProgressListener != null) {
                SyncWatchDataImpl syncWatchDataImpl4 = SyncWatchDataImpl.instance;
                syncProgressListener.onProgress(SyncWatchDataImpl.progress);
                return;
            }
            return;
        }
        List data = (List) o;
        // Saving runs on the schedulers from applySchedulers, with SleepSyncDoneConsumer for the
        // result and SleepSaveErrorConsumer for errors.
        Observable create2 = Observable.create(new SleepSaver(data));
        Intrinsics.checkNotNullExpressionValue(create2, "Observable.create<List<L…nNext(data)\n            }");
        AlarmTimeUtils.applySchedulers(create2).subscribe(SleepSyncDoneConsumer.INSTANCE, SleepSaveErrorConsumer.INSTANCE);
    }
}
