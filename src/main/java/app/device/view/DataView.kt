/*
 * View contract showing a count and a list of LanguageCheckBean items.
 */
package app.device.view

import app.context.ContextProvider
import language.model.LanguageCheckBean

interface DataView : ContextProvider {

    fun showCount(cout: Int)

    fun showItems(list: ArrayList<LanguageCheckBean>)

}
