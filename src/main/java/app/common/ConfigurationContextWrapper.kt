/*
 * A theme context wrapper that replaces any override configuration applied to it with the
 * configuration given at construction.
 */
package app.common

import android.content.Context
import android.content.res.Configuration
import kotlin.jvm.internal.Ref
import androidx.appcompat.view.ContextThemeWrapper

class ConfigurationContextWrapper(
    val configuration: Configuration, ref: Ref.ObjectRef<*>, context: Context?, i: Int
) : ContextThemeWrapper(context, i) {

    // 先用保存的配置覆盖传入的配置
    override fun applyOverrideConfiguration(configuration: Configuration) {
        // setTo overwrites every field of the argument, so the values the caller passed in are
        // discarded.
        configuration.setTo(this.configuration)
        super.applyOverrideConfiguration(configuration)
    }
}
