/*
 * Chooses drawable ids, grid item sizes, clock screen proportions and time positions for the
 * device layout screen from the name of the latest stored device. All values are filled once in
 * init through a chain of name checks where the first match wins. getWidths computes widths only
 * when init left them empty. Callers read the public fields and lists directly after construction.
 */
package app.device.layout

import android.content.Context
import androidx.annotation.DrawableRes
import com.xj.inxfit.utils.AppUtils as AlarmTimeUtils
import com.teldazo.bean.ScreenInfo
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.device.bean.N29TimePositionBean

class DeviceLayoutConfig(val context: Context) {

    //背景
    @DrawableRes
    var bgRes: Int = 2131231148

    //头部九宫格
    @JvmField
    val widths = mutableListOf<Float>()
    /**
     * Two entries per device, paired by index with widths; left empty when no device is stored,
     * and getWidths does not fill it.
     */
    val heights = mutableListOf<Float>()
    /**
     * Three drawable ids per device, in the order each branch adds them.
     */
    val icons = mutableListOf<Int>()

    //标题
    @DrawableRes
    var titleRes: Int = 2131231052

    //表盘
    @DrawableRes
    var iconRes: Int = 2131231144
    /**
     * width and height are set by every branch, widthScale and heightScale only by some, and
     * timePosition only by the N29, NY15H and NY57H branches; the rest keep their bean defaults.
     */
    val screenInfo: ScreenInfo = ScreenInfo()

    //非圆形屏幕，表盘时间布局位置
    val timePosition: N29TimePositionBean = N29TimePositionBean()

    fun getWidths(): List<Float> {
        if (widths.isEmpty()) {
            // Screen width minus 32dp and 20dp margins on both sides, split into three columns.
            // For a 1080px screen at 3x density: (1080 - 192 - 120) / 3 = 256px.
            val itemW: Float =
                ((AlarmTimeUtils.screenWidth(context) - AlarmTimeUtils.dpToPx(context, 32) * 2 - AlarmTimeUtils.dpToPx(
                    context,
                    20
                ) * 2) / 3.0f).toFloat()
            widths.add(itemW)
            // The second width is 256 / 0.88, about 290.9px in the example above.
            widths.add(itemW / 0.88f)
        }
        return widths
    }

    init {
        // With no stored device the lists stay empty and the drawable ids keep their initial
        // values.
        val device = DeviceImpl.getLatest()
        if (device != null) {
            icons.clear()
            widths.clear()
            heights.clear()

            val itemW = ((AlarmTimeUtils.screenWidth(context) - AlarmTimeUtils.dpToPx(context, 32) * 2 - AlarmTimeUtils.dpToPx(context, 20) * 2) / 3.0f).toFloat()
            // contains checks whether the device name is part of "N29", case-sensitively, so a
            // shorter name such as "N2" also matches; the C01, IW2_Lite, N23 and GOQii SV Max/G50
            // branches need an exact name instead.
            if ("N29".contains(device.name, false)) {
                bgRes = 2131231164
                iconRes = 2131231144
                titleRes = 2131231052
                icons.add(2131231184)
                icons.add(2131231183)
                icons.add(2131231182)
                widths.add(itemW)
                widths.add(itemW)
                heights.add(123f)
                heights.add(123f)
                //按照实际分辨率 来设置时钟比例为 1:1
                screenInfo.width = 240
                screenInfo.height = 240
                //时间位置
                timePosition.x = 8
                timePosition.y = arrayListOf(6, 40, 75)
            } else if ("NY15H".contains(device.name, false)) {
                bgRes = 2131231167
                iconRes = 2131231145
                titleRes = 2131231056
                icons.add(2131231188)
                icons.add(2131231187)
                icons.add(2131231186)
                //按照这个比例 1.16:1 设置九宫格每个item的长宽
                widths.add(itemW)
                // The second item is 1.16 times the first in width, and the heights 123 and 143.5
                // keep roughly the same ratio.
                widths.add(itemW * 1.16f)
                heights.add(123f)
                heights.add(143.5f)
                //按照实际分辨率 来设置时钟比例为 240：280
                screenInfo.width = 240
                screenInfo.height = 280
                //时间位置
                timePosition.x = 8
                timePosition.y = arrayListOf(15, 50, 85)
            } else if ("GOQii SV Max" == device.name || "G50" == device.name) {
                bgRes = 2131231161
                iconRes = 2131231142
                titleRes = 2131231054
                icons.add(2131231176)
                icons.add(2131231175)
                icons.add(2131231174)
                //按照这个比例 1.16:1 设置九宫格每个item的长宽
                widths.add(itemW)
                widths.add(itemW * 1.16f)
                heights.add(123f)
                heights.add(143.5f)
                //按照实际分辨率 来设置时钟比例为 240：280
                screenInfo.width = 240
                screenInfo.height = 280
                //明确设置时钟 占比
                screenInfo.widthScale = 158
                screenInfo.heightScale = 180
            } else if ("C01" == device.name) {
                bgRes = 2131231160
                iconRes = 2131231141
                titleRes = 2131231053
                icons.add(2131231172)
                icons.add(2131231171)
                icons.add(2131231170)
                widths.add(itemW)
                widths.add(itemW)
                heights.add(123f)
                heights.add(123f)
                //按照实际分辨率 来设置时钟比例为 1:1
                screenInfo.width = 240
                screenInfo.height = 240
                //明确设置时钟 占比
                screenInfo.widthScale = 120
                screenInfo.heightScale = 120
            } else if ("IW2_Lite" == device.name) {
                bgRes = 2131231160
                iconRes = 2131231141
                titleRes = 2131231053
                icons.add(2131231172)
                icons.add(2131231171)
                icons.add(2131231170)
                widths.add(itemW)
                widths.add(itemW)
                heights.add(123f)
                heights.add(123f)
                //按照实际分辨率 来设置时钟比例为 1:1
                screenInfo.width = 240
                screenInfo.height = 240
                //明确设置时钟 占比
                screenInfo.widthScale = 120
                screenInfo.heightScale = 120
            } else if ("NY57H".contains(device.name, false)) {
                bgRes = 2131231168
                iconRes = 2131231146
                titleRes = 2131231057
                icons.add(2131231191)
                icons.add(2131231190)
                icons.add(2131231189)
                widths.add(itemW)
                // The second item is 1.6 times the first in both width and height, e.g. 123 * 1.6
                // = 196.8 for the height.
                widths.add(itemW * 1.6f)
                heights.add(123f)
                heights.add(123f * 1.6f)
                //明确图标比例为这个
                screenInfo.width = 200
                screenInfo.height = 320
                //时间位置
                timePosition.x = 30
                timePosition.y = arrayListOf(60, 120, 220)
            } else if ("N23" == device.name) {
                bgRes = 2131231163
                iconRes = 2131231143
                titleRes = 2131231055
                icons.add(2131231180)
                icons.add(2131231179)
                icons.add(2131231178)
                widths.add(itemW)
                // Dividing by 0.88 makes the second item about 13.6% wider than the first.
                widths.add(itemW / 0.88f)
                heights.add(123f)
                heights.add(138.7f)
                //明确图标比例为这个
                screenInfo.width = 320
                screenInfo.height = 360
                //明确设置时钟 占比
                screenInfo.widthScale = 170
                screenInfo.heightScale = 191
            } else {
                bgRes = 2131231148
                iconRes = 2131231143
                titleRes = 2131231055
                icons.add(2131231180)
                icons.add(2131231179)
                icons.add(2131231178)
                widths.add(itemW)
                widths.add(itemW / 0.88f)
                heights.add(123f)
                heights.add(138.7f)
                //明确图标比例为这个
                screenInfo.width = 320
                screenInfo.height = 360
                //明确设置时钟 占比
                screenInfo.widthScale = 170
                screenInfo.heightScale = 191
            }
        }
    }
}
