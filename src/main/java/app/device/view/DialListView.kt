/*
 * View contract for dial lists: first page, further pages, search results, grouped lists, marking
 * the current dial, and messages.
 */
package app.device.view

import app.context.ContextProvider
import com.xj.inxfit.device.mvp.model.DialModel

interface DialListView : ContextProvider {

    fun showFirstPage(list: List<DialModel>)

    fun showMoreDials(list: List<DialModel>)

    fun showSearchResult(list: List<DialModel>)

    fun markCurrentDial()

    fun showMessage(msg: String?)

    fun showGroups(groups: List<List<DialModel>>)

    fun hideList()

}
