/*
 * On a successful server response, marks every weight record enabled and saves each one locally. t
 * must be an HttpModel or the cast throws.
 */
package app.sync

import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataWeightImpl
import app.sport.db.LocationRecord as DataWeight
import io.reactivex.functions.Consumer

class WeightSaveConsumer(
    private val weights: MutableList<DataWeight>
) : Consumer<Any> {

    override fun accept(t: Any) {
        if ((t as HttpModel<*>).isSuccess) {
            weights.forEach { it.enabled = true }
            weights.forEach { DataWeightImpl.saveWeight(it) }
        }
    }
}
