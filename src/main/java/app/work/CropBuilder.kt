/*
 * Configures a crop step, defaulting to 600 by 600 with a circle style, and gives WorkerChain a
 * CropWorker built from the manager's container and this builder.
 */
package app.work

import app.pick.action.Action
import app.pick.action.ActionFactory
import com.xj.imagepick.crop.CropImageView
import com.xj.imagepick.work.CropWorker
import java.io.File

class CropBuilder(fm: ActionFactory) : WorkerChain<CropBuilder, Any>(fm) {
    var sourceFile: File? = null
    @JvmField
    var width = 600
    @JvmField
    var height = 600
    @JvmField
    var cropStyle = CropImageView.Style.CIRCLE
    override fun createWorker(builder: CropBuilder): Action<CropBuilder, Any> {
        return CropWorker(manager.container, builder)
    }

    /**
     * The builder is its own configuration, so createWorker receives this instance.
     */
    override fun getBuilder(): CropBuilder {
        return this
    }
}
