/*
 * Checks whether the current user has authorized sharing to Google Fit or Strava, using flags
 * stored locally and the state of Google Sign-In, and refreshes the user's stored Strava token.
 * The refresh reads the stored token record and requests a new token through StravaService.
 * StravaRefreshSuccessConsumer then saves the token, or StravaRefreshErrorConsumer reports the
 * failure, and each reports back through StravaRefreshCallback. Each stored entry is keyed by the
 * user id joined with a fixed string, so whatever writes these entries must use the same key
 * forms.
 */
package com.xj.inxfit.utils

import app.log2.Logger
import api.service.StravaService
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.db.UserImpl
import com.xj.inxfit.mine.bean.StravaAuthResult
import app.util.GsonUtil

object DataShareUtils {
    /**
     * Each option set is built once, on first access, and asks only for write access. The account
     * and permission checks below therefore answer only for writing the data types that the set
     * lists.
     */
    val stepFitness: FitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_WRITE)
            .build()
    }
    val hrFitness: FitnessOptions by lazy {//心率
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
            .build()
    }
    val sleepFitness: FitnessOptions by lazy {//睡眠
        FitnessOptions.builder()
            .accessSleepSessions(FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .build()
    }
    val calFitness: FitnessOptions by lazy {//卡路里
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_BASAL_METABOLIC_RATE, FitnessOptions.ACCESS_WRITE)
            .build()
    }
    val weightFitness: FitnessOptions by lazy {//体重
        FitnessOptions.builder()
            .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
            .build()
    }

    /**
     * Returns null when no application instance is available. Otherwise it returns the account
     * that Google Sign-In links to these options.
     */
    fun getAccount(fitnessOptions: FitnessOptions): GoogleSignInAccount? {
        return BaseApplication.instance?.let { GoogleSignIn.getAccountForExtension(it, fitnessOptions) }
    }

    /**
     * Only the stored string "1" counts as authorized. A missing user, user id or stored entry
     * gives false.
     */
    fun isGoogleFitnessAuthorized(): Boolean {
        val user = UserImpl.getCurrentUser()
        if (user != null) {
            val userId = user.userId
            if (userId != null) {
                val value = StorageImpl.getByKey(userId + "oauth_google_fitness")
                if (value != null) {
                    if ("1" == value.value) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Unlike the stored flags, this asks Google Sign-In whether the account currently holds the
     * options' permissions.
     */
    fun hasFitnessPermissions(fitnessOptions: FitnessOptions): Boolean {
        getAccount(fitnessOptions)?.let {
            return GoogleSignIn.hasPermissions(it, fitnessOptions)
        }
        return false
    }

    /**
     * Two entries must agree. The token record must parse with a non-empty access token, and the
     * entry keyed "oauth_strava" followed by the user id must equal "1". The order in that key is
     * the reverse of the Google Fit key.
     */
    fun isStravaAuthorized(): Boolean {
        val user = UserImpl.getCurrentUser() ?: return false
        val basic = StorageImpl.getByKey(user.userId + "strava_data")
        basic?.let {
            val stravaAuthResult = GsonUtil.fromJson(it.value, StravaAuthResult::class.java)
            if (stravaAuthResult != null) {
                if (!stravaAuthResult.access_token.isNullOrEmpty()) {
                    return StorageImpl
                        .getByKey("oauth_strava" + user.userId)
                        ?.value?.equals("1") ?: false
                }
            }
        }
        return false
    }

    fun refreshStravaToken(
        onStravaRefreshToken: StravaRefreshCallback
    ) {
        val user = UserImpl.getCurrentUser()
        if (user != null) {
            val basic = StorageImpl.getByKey(user.userId + "strava_data")
            if (basic != null) {
                val fromJson =
                    GsonUtil.fromJson(
                        basic.value,
                        StravaAuthResult::class.java
                    )!!
                // The result reaches the callback only through the two consumers. On success, the
                // new token is written back under the same "strava_data" key.
                val refreshToken = StravaService.fetchAccessToken(
                    "", "refresh_token", fromJson.refresh_token
                )
                    .subscribe(StravaRefreshSuccessConsumer<StravaAuthResult>(fromJson, user,
                        onStravaRefreshToken),
                        StravaRefreshErrorConsumer<Throwable>(user, onStravaRefreshToken))
                if (refreshToken != null) {
                    return
                }
            }
            // Reached when the user has no stored Strava record, and then neither callback runs.
            // With no current user, the method returns without logging and without a callback.
            Logger.writeLog(Logger.appLogDir, "DataShareUtils", "STRAVA未授权")
        }
    }

    interface StravaRefreshCallback {
        fun onSuccess()
        fun onFailure()
    }
}
