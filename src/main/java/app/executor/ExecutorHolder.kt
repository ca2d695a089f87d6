/*
 * Holds one shared, nullable ExecutorService; WorkerChain shuts it down and nulls it when a chain
 * ends.
 */
package app.executor

import java.util.concurrent.ExecutorService

internal object ExecutorHolder {
    //single
    var executor: ExecutorService? = null
}
