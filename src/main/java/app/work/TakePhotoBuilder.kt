/*
 * Acts as a WorkerChain step that creates a TakePhotoAction over the manager's container, passing
 * itself, with its targetFile, as the builder.
 */
package app.work

import app.pick.action.Action
import app.pick.action.ActionFactory
import app.pick.action.TakePhotoAction
import java.io.File

class TakePhotoBuilder(fm: ActionFactory) : WorkerChain<TakePhotoBuilder, Any>(fm) {
    var targetFile: File? = null

    override fun createWorker(builder: TakePhotoBuilder): Action<TakePhotoBuilder, Any> {
        return TakePhotoAction(manager.container, builder)
    }

    override fun getBuilder(): TakePhotoBuilder {
        return this
    }
}
