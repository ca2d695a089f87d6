/*
 * Reports one outcome of a work step: onSuccess with its result or onError with the exception.
 */
package app.callback2

interface WorkCallback<in ResultData> {
    fun onSuccess(result: ResultData)
    fun onError(exception: Exception)
}
