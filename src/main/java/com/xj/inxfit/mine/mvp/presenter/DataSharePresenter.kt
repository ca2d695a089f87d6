/*
 * Manages the Google Fit link for the current user. A lazily built set of write permissions drives
 * both the account lookup and the disconnect call, so both see the same requested data types.
 * Disconnecting shows loading and hands the async result to external listeners that receive this
 * presenter. Marking as synced stamps every per-type sync time with the current moment in seconds,
 * stores an authorization flag and starts a health data sync.
 */
package com.xj.inxfit.mine.mvp.presenter

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.sync.utils.SyncHealthDataUtils
import app.mine.contract.LoadingView
import app.mine.presenter.GoogleFitDisableFailureListener
import app.mine.presenter.GoogleFitDisableSuccessListener

class DataSharePresenter(mView: LoadingView) : BasePresenter<LoadingView>(mView) {
    val view = mView
    val tag = DataSharePresenter::class.java.simpleName
    /**
     * Built once on first access; changing these data types changes which account extension
     * getGoogleAccount resolves.
     */
    private val fitnessOptionsLazy = lazy {
        FitnessOptions.builder()
                .addDataType(DataType.TYPE_BASAL_METABOLIC_RATE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .accessSleepSessions(FitnessOptions.ACCESS_WRITE)
                .build()
    }
    val fitnessOptions: FitnessOptions by fitnessOptionsLazy

    /**
     * Turns Google Fit off for this account; the listeners store the new state and end loading.
     */
    fun disconnect() {
        view.showLoading()
        // getContext()!! throws if the presenter has no context; the task completes
        // asynchronously, so loading stays visible until a listener runs.
        Fitness.getConfigClient(getContext()!!, getGoogleAccount()).disableFit()
                .addOnSuccessListener(GoogleFitDisableSuccessListener<Void>(this))
                .addOnFailureListener(GoogleFitDisableFailureListener(this))
    }

    fun getGoogleAccount(): GoogleSignInAccount {
        // Resolves the signed-in account scoped to fitnessOptions, so the Fit APIs are called with
        // exactly these write permissions.
        return GoogleSignIn.getAccountForExtension(getContext()!!, fitnessOptions)
    }

    fun markGoogleFitSynced() {
        // 记录各项数据的google fit同步时间
        UserImpl.getCurrentUser()?.let {
            // Returns without writing anything when there is no current user or it has no userId.
            val userId = it.userId ?: return@let
            // Stored in seconds: for example, 1700000000123 ms becomes 1700000000.
            val currentTime = System.currentTimeMillis() / 1000
            StorageImpl.put("sync_step_google_time" + userId, currentTime.toString(), "")
            StorageImpl.put("sync_hr_google_time" + userId, currentTime.toString(), "")
            StorageImpl.put("sync_sleep_google_time" + userId, currentTime.toString(), "")
            StorageImpl.put("sync_cal_google_time" + userId, currentTime.toString(), "")
            StorageImpl.put("sync_weight_google_time" + userId, currentTime.toString(), "")
            // The flag key puts the userId first, while the sync time keys above put it last.
            StorageImpl.put(userId + "oauth_google_fitness", "1", "")
            SyncHealthDataUtils.startSync()
            view.setGoogleFitOpen(true)
        }
    }
}
