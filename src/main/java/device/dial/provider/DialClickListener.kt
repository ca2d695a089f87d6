/*
 * Click handler for a single dial card. It reports the dial to the provider's onSelectedListener
 * at position 0, flagged as current when its no equals currentDialId as text.
 */
package device.dial.provider

import android.view.View
import com.xj.inxfit.device.adapter.DialTypeAdapter
import com.xj.inxfit.device.mvp.model.DialModel

class DialClickListener(private val provider: DialTypeProvider, private val dialModel: DialModel, private val currentDialId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        provider.onSelectedListener?.onSelected(0, dialModel, dialModel.no == currentDialId.toString())
    }
}
