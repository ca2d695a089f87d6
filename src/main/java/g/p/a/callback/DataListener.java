/*
 * Callback that receives a whole list of Packet items in one call.
 */
package g.p.a.callback;

import lib.ble.sdk.base.Packet;

import java.util.List;

public interface DataListener {
    void onItemsReceived(List<Packet> items);
}
