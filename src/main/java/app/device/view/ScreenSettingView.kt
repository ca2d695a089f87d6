/*
 * View contract for screen settings, showing ScreenLight and DontDisturb beans, plus error and
 * warning messages.
 */
package app.device.view

import app.context.ContextProvider
import com.teldazo.bean.DontDisturb
import com.teldazo.bean.ScreenLight

interface ScreenSettingView : ContextProvider {

    fun showScreenLight(screenLight:ScreenLight)

    fun showDontDisturb(disturb: DontDisturb)

    fun showError(msg: String)

    fun showWarning(msg: String)

}
