/*
 * RxJava consumers for the blood-oxygen step of the watch sync, chosen by $id. Instance 0 saves a
 * received list through a BloodOxygenSaver observable on the schedulers from
 * AlarmTimeUtils.applySchedulers. Instance 1 ends the step: it sends a clear command to the watch
 * when records arrived, then starts the extra-data step. It then sets the shared static progress
 * to 80 with limit 90 and reports that to the listener if one is set.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import app.ble.BleCommander;
import app.util.AlarmTimeUtils;
import app.sync.BloodOxygenSaveDoneConsumer;
import app.sync.BloodOxygenSaveErrorConsumer;
import app.sync.BloodOxygenSaver;
import app.sync.ClearBloodOxygenCallback;
import app.log2.Logger;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SyncBloodOxygenConsumer<T> implements Consumer {
    public static final SyncBloodOxygenConsumer defaultInstance = new SyncBloodOxygenConsumer<>(0);
    public static final SyncBloodOxygenConsumer syncEndInstance = new SyncBloodOxygenConsumer<>(1);
    public final int $id;

    public SyncBloodOxygenConsumer(int i) {
        this.$id = i;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        int i = this.$id;
        if (i != 0) {
            if (i != 1) {
                // Any other $id throws a NullPointerException.
                throw null;
            }
            List data = (List) o;
            boolean z = true;
            // Null and empty lists both leave z true and skip the clear; a list of 3 records sets
            // z false, so clearData(6, …) is sent.
            if (data != null && !data.isEmpty()) {
                z = false;
            }
            if (!z) {
                BleCommander.clearData(6, ClearBloodOxygenCallback.INSTANCE);
            }
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "同步血氧结束，开始同步运动数据，进度80");
            // The next step is started first; the listener sees 80 only after syncExtraData has
            // been called.
            SyncWatchDataImpl.syncExtraData(SyncWatchDataImpl.instance);
            SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.instance;
            // progress and progressLimit are static and shared by every step, so each end handler
            // overwrites what the one before it set.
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
        // The save runs inside Observable.create, so it happens on the schedulers applySchedulers
        // attaches, with results and errors going to the two consumers below.
        Observable create = Observable.create(new BloodOxygenSaver(data));
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create<List<H…nNext(data)\n            }");
        AlarmTimeUtils.applySchedulers(create).subscribe(BloodOxygenSaveDoneConsumer.INSTANCE, BloodOxygenSaveErrorConsumer.INSTANCE);
    }
}
