/*
 * Item provider that renders a download row: a DownloadButtonView sized to its label, a last-sync
 * date and an optional tips banner. Each bind resizes the button, then sets it to a disabled
 * progress state or an enabled idle state based on isShowTag. It then fills the date and shows or
 * hides the tips.
 */
package app.device.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.device.ui.view.DeviceInfoOption
import com.xj.inxfit.device.ui.view.DownloadButtonView
import app.util.AlarmTimeUtils

class DownloadItemProvider : BaseItemProvider<DeviceInfoOption>() {

    override val layoutId: Int get() {
        return R.layout.item_download
    }

    override val itemViewType: Int get() {
        // Type 11 routes download items to this provider and must not clash with other providers'
        // types.
        return 11
    }

    override fun convert(
        helper: BaseViewHolder,
        item: DeviceInfoOption
    ) {
        val info = item
        val downloadButton: DownloadButtonView = helper.getView(R.id.btn_click)
        val textPaint = Paint()
        val textSize = 16f
        // Converts 16sp to whole pixels: with scaledDensity 3, 16 * 3 + 0.5 = 48.5, which
        // truncates to 48.
        textPaint.textSize = ((textSize * context.resources.displayMetrics.scaledDensity) + 0.5f).toInt().toFloat()
        val widthDownload: Float = textPaint.measureText(context.resources.getText(R.string.download_refresh).toString())

        var layoutParams = downloadButton.layoutParams
        // Button width is the measured label width plus 14dp padding on each side, recomputed with
        // a fresh Paint on every bind.
        layoutParams.width = widthDownload.toInt()+ AlarmTimeUtils.dp2px(context, 14f)*2
        downloadButton.layoutParams = layoutParams

        // While isShowTag is set, the button is disabled and rightTips drives the progress through
        // toInt and the text as-is with a % suffix, so "42" gives 42 and 42%.
        if (info.isShowTag){
            downloadButton.isEnabled = false
            downloadButton.setProgress(info.rightTips.toInt())
            downloadButton.setText("${info.rightTips}%")
        }else{
            downloadButton.isEnabled = true
            // Idle state shows a full bar with the download label. Both branches set every
            // property because rows are recycled.
            downloadButton.setProgress(100)
            downloadButton.setText(R.string.download_refresh)
        }
        // optionStr is substituted into the str_last_sync format string.
        helper.getView<TextView>(R.id.tv_date).text = String.format(context.getString(R.string.str_last_sync), info.optionStr)

        // Only whether tipsContent is non-empty matters. The banner shows the fixed
        // latest_activity_tips text, not tipsContent itself.
        if (!info.tipsContent.isNullOrEmpty()) {
            val mJLayoutTips = helper.getView<ConstraintLayout>(R.id.tips_layout)
            mJLayoutTips.visibility = View.VISIBLE
            val mTvTips = helper.getView<TextView>(R.id.tv_tips)
            mTvTips.text = context.getText(R.string.latest_activity_tips)
        } else {
            val mJLayoutTips = helper.getView<ConstraintLayout>(R.id.tips_layout)
            mJLayoutTips.visibility = View.GONE
        }
    }
}
