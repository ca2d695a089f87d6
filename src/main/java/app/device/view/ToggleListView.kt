/*
 * View contract for a list of Boolean toggles, a SessionRecord summary and a nullable error
 * message.
 */
package app.device.view

import app.context.ContextProvider
import app.sport.db.SessionRecord

interface ToggleListView : ContextProvider {

    fun showToggleInfo(record: SessionRecord)

    fun showToggles(toggles: MutableList<Boolean>)

    fun showError(msg: String?)

}
