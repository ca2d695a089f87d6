/*
 * View contract with one call to show that scanning is under way.
 */
package app.mine.contract

import app.context.ContextProvider

interface ScanView: ContextProvider {

    fun showScanning()

}
