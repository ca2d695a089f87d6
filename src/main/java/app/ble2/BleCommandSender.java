/*
 * Delivers decoded BLE results to callbacks, and every path except notifyCallbackWithCode does so
 * on the main thread through ConnectManager.runOnMainThread. The constructor makes sure the shared
 * ReassemblingHandler.instance exists, so every sender uses one handler chain and one fragment
 * buffer. notifyCallback turns a result into a status code before it calls complete, and
 * dispatchResult sends results to a listener held only weakly. Any exception thrown by a callback
 * is caught and logged, so it never reaches the caller.
 */
package app.ble2;

import com.teldazo.ble.HandlerBleDataResult;

import app.ble.BleDirs;
import app.ble.log.BleLog;
import app.ble.callback.Callback;
import app.ble.callback.SimpleCallbackForwarder;
import app.util.ConnectManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BleCommandSender {
    public BleRequest callback;
    public WeakReference<SimpleCallbackForwarder> listener;
    public ReassemblingHandler handler;
    public byte[] lastPacket;
    public int pendingCount = 0;
    public boolean busy = false;

    public BleCommandSender() {
        // The shared instance is created on first use and wraps defaultHandler, which is the head
        // of the parser chain built in ReassemblingHandler's static block.
        if (ReassemblingHandler.instance == null) {
            ReassemblingHandler.instance = new ReassemblingHandler(ReassemblingHandler.defaultHandler);
        }

        this.handler = ReassemblingHandler.instance;
        new ArrayList<>();
        this.pendingCount = 0;
        this.busy = false;
    }

    /**
     * Runs the callback on the calling thread with a code chosen by the caller, unlike the other
     * paths, which post to the main thread.
     */
    public static void notifyCallbackWithCode(Callback callback, int code, HandlerBleDataResult result) {
        BleLog.info(("callback...."));
        try {
            callback.complete(code, result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void notifyCallback(Callback callback, HandlerBleDataResult result) {
        int code;
        BleLog.logToDir(("callback:") + callback + ("...") + result.toString(), BleDirs.BLE_SUBDIR_PATH);

        // Code 0 means success only when something was received and resultCode is 0; a missing
        // payload or a set status bit (64) gives -1.
        if (result.recevied == null) {
            code = -1;
        } else {
            code = result.resultCode == 0 ? 0 : -1;
        }

        try {
            BleLog.logToDir("callback" + callback + ",code=" + code + ",result=" + result.toString(), BleDirs.BLE_SUBDIR_PATH);
            callback.complete(code, result);
        } catch (Exception ex) {
            ex.printStackTrace();
            BleLog.logToDir(("callback异常：") + ex.getMessage() + ",result=" + result.toString(), BleDirs.BLE_SUBDIR_PATH);
        }
    }

    /**
     * A null callback makes this a no-op; otherwise the message is wrapped in a result and
     * completed with -1 on the main thread.
     */
    public void failWithMessage(String message, Callback callback) {
        if (callback != null) {
            ConnectManager.runOnMainThread(() -> {
                BleLog.info(("callback...."));
                try {
                    callback.complete(-1, HandlerBleDataResult.message(message));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    public final void dispatchResult(HandlerBleDataResult result) {
        // The listener is held weakly, so it may already be collected; get() is read into a local
        // so the lambda holds a strong reference.
        if (this.listener != null && this.listener.get() != null) {
            Callback callback = this.listener.get();
            if (callback != null) {
                ConnectManager.runOnMainThread(() -> {
                    notifyCallback(callback, result);
                });
            }
        }
    }
}
