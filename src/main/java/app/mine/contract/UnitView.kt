package app.mine.contract

import app.context.ContextProvider

/**
 * showText takes an index; showUnit takes a com.teldazo.bean.Unit value.
 */
interface UnitView : ContextProvider {

    fun showUnitIndex(index: Int)

    fun showUnit(index: com.teldazo.bean.Unit)

}
