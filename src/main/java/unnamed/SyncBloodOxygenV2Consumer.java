/*
 * Consumers for the V2 blood-oxygen step of the watch sync, chosen by $id. Instance 0 saves a
 * received list through a BloodOxygenSaver2 observable on the schedulers from applySchedulers.
 * Instance 1 ends the step: it clears V2 blood-oxygen data on the watch with code 12 when records
 * arrived, then starts the extra-data step. It then sets the shared progress to 80 with limit 90,
 * the same values as the first blood-oxygen end handler, and reports that to the listener.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import app.ble.BleCommander;
import app.util.AlarmTimeUtils;
import app.sync.BloodOxygenClearCallback;
import app.sync.BloodOxygenSaveErrorLogger;
import app.sync.BloodOxygenSaver2;
import app.sync.SyncDoneHandler;
import app.log2.Logger;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SyncBloodOxygenV2Consumer<T> implements Consumer {
    public static final SyncBloodOxygenV2Consumer defaultInstance = new SyncBloodOxygenV2Consumer<>(0);
    public static final SyncBloodOxygenV2Consumer syncEndV2Instance = new SyncBloodOxygenV2Consumer<>(1);
    public final int $id;

    public SyncBloodOxygenV2Consumer(int i) {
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
            // Null or empty means nothing to clear; with 5 records z is false and clearData(12, …)
            // is sent.
            if (data == null || data.isEmpty()) {
                z = true;
            } else {
                z = false;
            }
            if (!z) {
                BleCommander.clearData(12, BloodOxygenClearCallback.INSTANCE);
            }
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "同步血氧V2结束，开始同步运动数据，进度80");
            // The extra-data step starts before progress changes, so the listener's 80 follows the
            // call.
            SyncWatchDataImpl.syncExtraData(SyncWatchDataImpl.instance);
            SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progress = 80;
            SyncWatchDataImpl syncWatchDataImpl2 = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progressLimit = 90;
            SyncWatchDataImpl.SyncProgressListener syncProgressListener = SyncWatchDataImpl.progressListener;
            if (syncProgressListener != null) {
                SyncWatchDataImpl syncWatchDataImpl3 = SyncWatchDataImpl.instance;
                syncProgressListener.onProgress(SyncWatchDataImpl.progress);
                return;
            }
            return;
        }
        List data = (List) o;
        // Saving is deferred into the observable; SyncDoneHandler receives the result and
        // BloodOxygenSaveErrorLogger any error.
        Observable create = Observable.create(new BloodOxygenSaver2(data));
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create<List<H…nNext(data)\n            }");
        AlarmTimeUtils.applySchedulers(create).subscribe(SyncDoneHandler.INSTANCE, BloodOxygenSaveErrorLogger.INSTANCE);
    }
}
