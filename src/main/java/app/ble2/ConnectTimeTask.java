/*
 * Timer task that adds one to its owner's connectSeconds on each run and logs the total;
 * BleReconnectManager schedules it every second during a connect.
 */
package app.ble2;

import app.ble.BleDirs;
import app.ble.log.BleLog;

import java.util.TimerTask;

public class ConnectTimeTask extends TimerTask {
    public final BleReconnectManager owner;
    public ConnectTimeTask(BleReconnectManager manager){
        owner = manager;
    }
    @Override
    public void run() {
        owner.connectSeconds++;
        BleLog.debug(" 连接中 ====> , 连接时间 = " +owner.connectSeconds,BleDirs.LOG_DIR);
    }
}
