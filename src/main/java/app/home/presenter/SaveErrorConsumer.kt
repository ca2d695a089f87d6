/*
 * Error handler for the step save started by SaveStepsConsumer; logs the throwable's message under
 * that consumer's presenter tag, or null when there is none.
 */
package app.home.presenter

import app.log2.Logger
import io.reactivex.functions.Consumer

class SaveErrorConsumer(private val saveStepsConsumer: SaveStepsConsumer) : Consumer<Any> {

    override fun accept(ex: Any) {
        Logger.writeLog(
                Logger.appLogDir,
            saveStepsConsumer.presenter.tag,
                "保存步数、距离、卡路里数据到服务器失败 " + (ex as Throwable?)?.message
        )
    }
}
