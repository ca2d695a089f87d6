/*
 * When run, posts an EventBusBean.ServeDataRefresh(1) on the default EventBus. The two shared
 * instances differ only in $id and post the same event. Any other $id throws a
 * NullPointerException.
 */
package unnamed;

import com.xj.inxfit.mine.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

public final class ServeDataRefreshRunnable implements Runnable {
    public static final ServeDataRefreshRunnable defaultInstance = new ServeDataRefreshRunnable(0);
    public static final ServeDataRefreshRunnable refreshInstance = new ServeDataRefreshRunnable(1);
    public final int $id;

    public ServeDataRefreshRunnable(int i) {
        this.$id = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.$id;
        if (i == 0) {
            EventBus.getDefault().post(new EventBusBean.ServeDataRefresh(1));
        } else if (i == 1) {
            EventBus.getDefault().post(new EventBusBean.ServeDataRefresh(1));
        } else {
            throw null;
        }
    }
}
