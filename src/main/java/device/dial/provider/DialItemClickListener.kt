/*
 * Handles a tap on a dial in a grid section; customer dials do nothing. For other dials, special
 * users get a dialog offering to log in again, and everyone else opens DialDetailActivity with the
 * dial and the section's current dial id. ResultListener switches to visitor mode when that dialog
 * is confirmed.
 */
package device.dial.provider

import android.view.View
import app.ui.dialog.PrivacyDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.device.bean.DialTypeBean
import com.xj.inxfit.device.mvp.model.DialModel
import com.xj.inxfit.device.ui.DialDetailActivity

class DialItemClickListener(private val provider: DialGridProvider, private val dialTypeBean: DialTypeBean) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the section's datas directly, which is the same list passed to
        // DialAdapter.
        val dialModel = dialTypeBean.datas!![position] as DialModel
        if (!dialModel.isCustomer) {
            if (UserImpl.isSpecialUser()) {
                val guideDialog = PrivacyDialog(provider.context)
                guideDialog.cancelView.setText(R.string.not_login)
                guideDialog.confirmView.setText(R.string.login_again)
                guideDialog.setTitleVisible(false)
                guideDialog.setMessageRes(R.string.not_login_msg, false)
                guideDialog.listener = ResultListener
                guideDialog.show()
            } else {
                // isAdd is true only when showCurrent is 1 and the section's typeRes is
                // dial_type_already_installed.
                val isAdd = provider.showCurrent == 1
                        && dialTypeBean.typeRes == R.string.dial_type_already_installed
                DialDetailActivity.newIntent(provider.context,
                        dialModel,
                        dialTypeBean.currentDailId.toString(),
                        isAdd)
            }
        }
    }

    /**
     * Holds no state, so one shared object serves every dialog.
     */
    object ResultListener : PrivacyDialog.OnResultListener {
        override fun onResult(isConfirm: Boolean) {
            if (isConfirm) {
                BaseApplication.instance!!.logoutToVisitor()
            }
        }
    }
}
