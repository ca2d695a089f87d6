/*
 * Contract for one task that takes an optional builder and reports its result through a callback.
 */
package app.pick.action

import app.callback2.WorkCallback

interface Action<in Builder, out ResultData> {

    fun perform(input: Builder?, callback: WorkCallback<ResultData>)

}
