/*
 * View contract for showing a SportIdentify setting, with error and hide calls.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.SportIdentify

interface SportView : ContextProvider {

    fun showSportIdentify(si: SportIdentify)

    fun showError(msg: String)

    fun hideSport()

}
