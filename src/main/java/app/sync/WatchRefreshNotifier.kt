package app.sync

import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

/** Start the sport sync and notify UI that watch data was refreshed. */
object WatchRefreshNotifier : io.reactivex.functions.Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(e: Any) {
        // The argument is ignored; sport sync starts before the refresh event is posted.
        LocalDataSync.syncSport()
        EventBus.getDefault().post(EventBusBean.WatchDataRefresh())
    }
}
