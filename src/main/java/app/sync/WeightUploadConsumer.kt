package app.sync

import com.xj.inxfit.base.net.entry.HttpModel
import app.fit.db.table.DataWeight
import app.log2.Logger
import io.reactivex.functions.Consumer

class WeightUploadConsumer(
    private val weights: MutableList<DataWeight>
) : Consumer<HttpModel<*>> {

    /**
     * Only logs the weights; the response's success flag is not checked here.
     */
    override fun accept(t: HttpModel<*>) {
        Logger.d("SyncLocalDataImpl", "上传体重数据成功：" + weights)
    }
}
