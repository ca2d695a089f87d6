/*
 * Clears the current user's four pending-update flags and saves the user each time a reply
 * arrives; nothing happens when no user is stored.
 */
package app.mine.presenter

import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.UserImpl
import io.reactivex.functions.Consumer

class UserFlagResetConsumer private constructor() : Consumer<Any> {

    override fun accept(t: Any) {
        // A value that is not an HttpModel throws ClassCastException before any flag changes.
        val httpModel = t as HttpModel<*>
        val user = UserImpl.getCurrentUser()
        user?.apply {
            isUpdateUserInfo = false
            isUpdateSportInfo = false
            isUpdateHealthInfo = false
            isSyncWeightInfo = false
            UserImpl.save(this)
        }
    }

    companion object {
        val instance by lazy { UserFlagResetConsumer() }
    }
}
