/*
 * View contract to show a list of MessageOptionModel entries or hide them.
 */
package app.device.view

import app.context.ContextProvider
import com.xj.inxfit.device.mvp.model.MessageOptionModel

interface MessageOptionView : ContextProvider {

    fun hideOptions()

    fun showOptions(options: List<MessageOptionModel>)
}
