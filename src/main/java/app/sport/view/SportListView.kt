/*
 * Contract that the sport list presenter calls to show, refresh or report errors for the list.
 */
package app.sport.view

import app.context.ContextProvider
import app.sport.db.DataSport

interface SportListView : ContextProvider {
    fun refreshSportList(position: Int)
    fun showError(msg: String)
    fun showSportList(sportList: List<DataSport>)
}
