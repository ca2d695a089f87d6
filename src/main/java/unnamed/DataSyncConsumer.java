/*
 * Handles a list delivered by an RxJava stream in one of two ways, picked by kind. Kind 0 hands
 * the list to StepDataSaver inside a new Observable and subscribes with the sync-finish and
 * save-error consumers. Kind 1 treats the list as the result of step syncing. It clears step data
 * on the watch if any arrived and starts the sleep sync stream. It then moves the progress held in
 * static fields of SyncWatchDataImpl to 20, with a limit of 40.
 */
package unnamed;

import app.ble.BleCommander;
import app.log2.Logger;
import app.sync.ClearStepDataCallback;
import app.sync.SaveStepErrorConsumer;
import app.sync.SleepSyncErrorConsumer;
import app.sync.SleepSyncSubscriber;
import app.sync.StepDataSaver;
import app.sync.SyncFinishConsumer;
import app.util.AlarmTimeUtils;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DataSyncConsumer<T> implements Consumer {
    /**
     * Shared instances: LOADER runs the kind 0 path and SYNC_LOADER the kind 1 path.
     */
    public static final DataSyncConsumer LOADER = new DataSyncConsumer(0);
    public static final DataSyncConsumer SYNC_LOADER = new DataSyncConsumer(1);

    public final int kind;

    @Override
    public final void accept(Object data) {
        int kind = this.kind;
        if (kind == 0) {
            Observable observable = Observable.create(new StepDataSaver(
                    (List)data));
            Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<List<H\u2026          )\n            }");
            // The stream created above does no work until this subscribe, after first passing
            // through AlarmTimeUtils.applySchedulers.
            AlarmTimeUtils.applySchedulers(observable).subscribe(SyncFinishConsumer.INSTANCE, SaveStepErrorConsumer.INSTANCE);
            return;
        }
        // Any kind other than 0 or 1 throws a NullPointerException, since throw null does so.
        if (kind != 1) throw null;
        List list = (List)data;
        // A null list counts as empty; then the clear is skipped but sleep sync and the progress
        // update still happen.
        boolean empty = list == null || list.isEmpty();

        if (!empty) {
            BleCommander.clearData(1, ClearStepDataCallback.INSTANCE);
        }
        Logger.writeLog(Logger.appLogDir, new Object[]{"SyncWatchDataImpl", "\u6b65\u6570\u540c\u6b65\u7ed3\u675f\uff0c\u5f00\u59cb\u540c\u6b65\u7761\u7720\u8fdb\u5ea620"});
        Observable observable = Observable.create(SleepSyncSubscriber.INSTANCE).doOnNext(SyncSleepConsumer.defaultInstance);
        Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<List<L\u2026            })\n\n        }");
        AlarmTimeUtils.applySchedulers(observable).subscribe(SyncSleepConsumer.syncEndInstance, SleepSyncErrorConsumer.INSTANCE);
        SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.INSTANCE;
        SyncWatchDataImpl.progress = 20;
        SyncWatchDataImpl.progressLimit = 40;
        SyncWatchDataImpl.SyncProgressListener syncProgressListener = SyncWatchDataImpl.progressListener;
        // With no listener registered, the new progress of 20 is stored but not reported.
        if (syncProgressListener == null) return;
        SyncWatchDataImpl syncWatchDataImpl2 = SyncWatchDataImpl.INSTANCE;
        syncProgressListener.onProgress(SyncWatchDataImpl.progress);
    }

    public DataSyncConsumer(int kind) {
        this.kind = kind;
    }
}
