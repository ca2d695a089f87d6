/*
 * Consumers for the optional heart-rate V2 step. Instance 0, applied through doOnNext in
 * SyncDailyHeartRateConsumer, saves each received list via HeartRateV2Saver. Instance 1, the
 * subscriber there, clears V2 heart-rate data on the watch with code 9 when the list is non-empty
 * and starts the blood-oxygen step. It then sets the shared progress to 70 with limit 80 and
 * reports that to the listener if one is set.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import app.ble.BleCommander;
import app.util.AlarmTimeUtils;
import app.sync.HeartRateV2ClearCallback;
import app.sync.HeartRateV2SaveErrorConsumer;
import app.sync.HeartRateV2Saver;
import app.sync.SyncDoneConsumer;
import app.log2.Logger;

import com.xj.inxfit.sync.impl.SyncWatchDataImpl;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SyncDailyHeartRateV2Consumer<T> implements Consumer {
    public static final SyncDailyHeartRateV2Consumer defaultInstance = new SyncDailyHeartRateV2Consumer<>(0);
    public static final SyncDailyHeartRateV2Consumer syncEndV2Instance = new SyncDailyHeartRateV2Consumer<>(1);
    public final int $id;

    public SyncDailyHeartRateV2Consumer(int i) {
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
            // Null and empty lists keep z true and skip the clear.
            if (data != null && !data.isEmpty()) {
                z = false;
            }
            if (!z) {
                BleCommander.clearData(9, HeartRateV2ClearCallback.INSTANCE);
            }
            Logger.writeLog(Logger.appLogDir, "SyncWatchDataImpl", "同步今日心率V2完成，开始同步血氧,进度70");
            // When V2 is supported, blood oxygen starts here and not in
            // SyncDailyHeartRateConsumer, whose V2 branch returns without it, so a sync starts it
            // once.
            SyncWatchDataImpl.syncBloodOxygenData(SyncWatchDataImpl.instance);
            SyncWatchDataImpl syncWatchDataImpl = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progress = 70;
            SyncWatchDataImpl syncWatchDataImpl2 = SyncWatchDataImpl.instance;
            SyncWatchDataImpl.progressLimit = 80;
            SyncWatchDataImpl.SyncProgressListener syncProgressListener = SyncWatchDataImpl.progressListener;
            if (syncProgressListener != null) {
                SyncWatchDataImpl syncWatchDataImpl3 = SyncWatchDataImpl.instance;
                syncProgressListener.onProgress(SyncWatchDataImpl.progress);
                return;
            }
            return;
        }
        List data = (List) o;
        // The save is deferred into the observable; SyncDoneConsumer gets the result and
        // HeartRateV2SaveErrorConsumer any error.
        Observable create = Observable.create(new HeartRateV2Saver(data));
        Intrinsics.checkNotNullExpressionValue(create, "Observable.create<List<H…nNext(data)\n            }");
        AlarmTimeUtils.applySchedulers(create).subscribe(SyncDoneConsumer.INSTANCE, HeartRateV2SaveErrorConsumer.INSTANCE);
    }
}
