/*
 * Runs the actions queued in a shared ActionFactory in order. attachWorker queues this builder's
 * action and returns the factory so further builders can add theirs. execute queues its own action
 * and, while holding a lock on the factory, starts at the first queued item. Each action is
 * removed once it reports back, and the last success or any error reaches the caller's callback.
 */
package app.work

import app.callback2.WorkCallback
import app.executor.ExecutorHolder
import app.pick.action.Action
import app.pick.action.ActionFactory

/**
 * like interceptor, run next on success,
 * the first one's data is null
 * */
abstract class WorkerChain<Builder, Result>(functionManager: ActionFactory) {
    val manager = functionManager
    abstract fun createWorker(builder: Builder): Action<Builder, Result>
    fun runWorker(
        data: Any?,
        iterator: MutableIterator<Any?>,
        callback: WorkCallback<Result>
    ) {
        val next = iterator.next()
        (next as Action<Builder, Result>).perform(
            data as? Builder,
            object : WorkCallback<Result> {
                override fun onSuccess(result: Result) {
                    if (iterator.hasNext()) {
                        // remove drops the action that just reported back, so items shrinks as the
                        // chain advances; after an error only the failing action is removed.
                        iterator.remove()
                        runWorker(result, iterator, callback)
                    } else {
                        iterator.remove()
                        callback.onSuccess(result)

                        // When the chain ends, by the last success or by an error, the shared
                        // executor is shut down and cleared so ExecutorHolder holds none
                        // afterwards.
                        ExecutorHolder.executor?.run {
                            shutdownNow()
                            ExecutorHolder.executor = null
                        }
                    }
                }

                override fun onError(exception: Exception) {
                    iterator.remove()
                    callback.onError(exception)

                    ExecutorHolder.executor?.run {
                        shutdownNow()
                        ExecutorHolder.executor = null
                    }
                }
            })
    }

    abstract fun getBuilder(): Builder
    fun execute(callback: WorkCallback<Result>) {
        synchronized(manager) {
            val worker = createWorker(getBuilder())
            manager.items.add(worker)

            val iterator = manager.items.iterator()
            if (iterator.hasNext()) {
                runWorker(data = null, iterator = iterator, callback)
                return
            }
        }
    }

    fun attachWorker(): ActionFactory {
        val worker = createWorker(getBuilder())
        manager.items.add(worker)
        return manager
    }
}
