/*
 * Logs the uploaded weight requests when the server responds. The response itself is not examined.
 */
package app.sync

import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.sync.model.RequestWeight
import app.log2.Logger
import io.reactivex.functions.Consumer

class WeightUploadConsumer(
    private val weights: List<RequestWeight>
) : Consumer<HttpModel<*>> {

    override fun accept(t: HttpModel<*>) {
        Logger.d("SyncLocalDataImpl", "上传体重数据成功：" + weights)
    }
}
