/*
 * Acts as a WorkerChain step that creates a PickPhotoAction over the manager's container, using
 * itself as the builder; it adds no settings of its own.
 */
package app.work

import app.pick.action.Action
import app.pick.action.ActionFactory
import app.pick.action.PickPhotoAction

class PickPhotoBuilder(fm: ActionFactory) : WorkerChain<PickPhotoBuilder, Any>(fm) {
    override fun createWorker(builder: PickPhotoBuilder): Action<PickPhotoBuilder, Any> {
        return PickPhotoAction(manager.container, builder)
    }

    override fun getBuilder(): PickPhotoBuilder {
        return this
    }
}
