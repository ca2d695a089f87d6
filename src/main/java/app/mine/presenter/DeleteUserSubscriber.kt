/*
 * Handles the response to the account-deletion request that AccountPresenter.deleteAccount
 * subscribes. On success it deletes the current user's local records table by table, clears the
 * preferences and passes a localized success message to the presenter's view. On error it forwards
 * the throwable's message to the view. Each per-user query reads user_id from preferences, so
 * clearing the preferences has to come after the last lookup.
 */
package app.mine.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.greendao.dao.DataSportDao
import com.xj.greendao.dao.DataWeightDao
import com.xj.greendao.dao.SettingHandLightDao
import com.xj.greendao.dao.SettingNotificationDao
import com.xj.greendao.dao.SettingOtherDao
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.R
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.db.DataBloodOxygenImpl
import com.xj.inxfit.db.DataHeartRateImpl
import com.xj.inxfit.db.DataSleepImpl
import com.xj.inxfit.db.DataSportImpl
import com.xj.inxfit.db.DataStepsImpl
import com.xj.inxfit.db.DataWeightImpl
import com.xj.inxfit.db.DeviceImpl
import com.xj.inxfit.db.HandLightImpl
import com.xj.inxfit.db.NotificationImpl
import com.xj.inxfit.db.SettingImpl
import com.xj.inxfit.db.UserImpl

class DeleteUserSubscriber(
    private val presenter: AccountPresenter,
    context: Context?,
    showProgress: Boolean
) : HttpObserver<HttpModel<Any>>(context, showProgress) {

    /**
     * Runs only on success; for each table the rows are loaded first and then deleted one at a
     * time.
     */
    override fun onRequestSuccess(body: HttpModel<Any>) {
        DeviceImpl.deleteAllForCurrentUser()
        val dataBloodOxygenList = DataBloodOxygenImpl.getUserBloodOxygenList()
        for (dataBloodOxygen in dataBloodOxygenList) {
            DataBloodOxygenImpl.dao.delete(dataBloodOxygen)
        }
        val dataHeartRateList = DataHeartRateImpl.getAllHeartRate()
        for (dataHeartRate in dataHeartRateList) {
            DataHeartRateImpl.getDataHeartRateDao().delete(dataHeartRate)
        }
        val dataSleepList = DataSleepImpl.getAllSleep()
        for (dataSleep in dataSleepList) {
            DataSleepImpl.getDao().delete(dataSleep)
        }
        val query = DataSportImpl.getDao().queryBuilder()
        // Sport rows are matched on the user_id stored in preferences; the null check skips the
        // loop when the query yields null.
        val list = query.where(DataSportDao.Properties.UserId.eq(BaseApplication.instance!!.preferences.getString("user_id"))).list()
        if (null != list) {
            for (dataSport in list) {
                DataSportImpl.getDao().delete(dataSport)
            }
        }
        val dataStepsList = DataStepsImpl.getAllSteps()
        for (dataSteps in dataStepsList) {
            DataStepsImpl.getDataStepsDao().delete(dataSteps)
        }
        // Weight, hand-light, notification and other-setting rows follow the same UserId
        // query-then-delete pattern as sport.
        val dataWeights =
            DataWeightImpl.getDataWeightDao().queryBuilder().where(DataWeightDao.Properties.UserId.eq(BaseApplication.instance!!.preferences.getString("user_id"))).list()
        if (null != dataWeights) {
            for (dataWeight in dataWeights) {
                DataWeightImpl.getDataWeightDao().delete(dataWeight)
            }
        }
        val settingHandLightList = HandLightImpl.getDao().queryBuilder().where(SettingHandLightDao.Properties.UserId.eq(BaseApplication.instance!!.preferences.getString("user_id"))).list()
        if (null != settingHandLightList) {
            for (settingHandLight in settingHandLightList) {
                HandLightImpl.getDao().delete(settingHandLight)
            }
        }
        val settingNotificationList =
            NotificationImpl.getDao().queryBuilder().where(SettingNotificationDao.Properties.UserId.eq(BaseApplication.instance!!.preferences.getString("user_id"))).list()
        if (null != settingNotificationList) {
            for (settingNotification in settingNotificationList) {
                NotificationImpl.getDao().delete(settingNotification)
            }
        }
        val settingOtherList =
            SettingImpl.getDao().queryBuilder().where(SettingOtherDao.Properties.UserId.eq(BaseApplication.instance!!.preferences.getString("user_id"))).list()
        if (null != settingOtherList) {
            for (settingOther in settingOtherList) {
                SettingImpl.getDao().delete(settingOther)
            }
        }
        // The user row is looked up while user_id is still in preferences, before the clear below.
        val user = UserImpl.getUserById(BaseApplication.instance!!.preferences.getString("user_id"))
        if (null != user) {
            UserImpl.dao.delete(user)
        }
        // Clearing removes user_id, so this must follow every query above that reads it.
        BaseApplication.instance!!.preferences.clear()
        // The !! throws if the presenter no longer has a context when the response arrives.
        presenter.view.showMessage(presenter.getContext()!!.resources.getString(R.string.del_user_success))
    }

    /**
     * A throwable with a null message leaves the view untouched.
     */
    override fun onRequestError(throwable: Throwable) {
        val errorMessage = throwable.message
        if (null != errorMessage) {
            presenter.view.showError(errorMessage)
        }
    }
}
