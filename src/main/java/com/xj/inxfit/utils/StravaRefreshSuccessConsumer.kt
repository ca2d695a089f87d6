/*
 * Applies a successful Strava token refresh. It copies the new token fields into the authorization
 * record it was given, saves that record as JSON under the user id plus "strava_data", and then
 * calls onSuccess.
 */
package com.xj.inxfit.utils

import com.xj.greendao.table.User
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.mine.bean.StravaAuthResult
import io.reactivex.functions.Consumer
import app.util.GsonUtil

class StravaRefreshSuccessConsumer<T>(
    private val authResult: StravaAuthResult,
    private val user: User,
    private val callback: DataShareUtils.StravaRefreshCallback
) : Consumer<T> {
    override fun accept(t: T) {
        // A null result, or one with an empty token_type, is ignored, and in that case no callback
        // is invoked.
        val data = t as StravaAuthResult?
        if (data != null && !data.token_type.isNullOrEmpty()) {
            // Copy the refreshed token into the stored authorization and persist it
            authResult.apply {
                token_type = data.token_type
                access_token = data.access_token
                expires_at = data.expires_at
                expires_in = data.expires_in
                refresh_token = data.refresh_token
            }
            StorageImpl.put(
                user.userId + "strava_data",
                GsonUtil.toJson(authResult),""
            )
            callback.onSuccess()
        }
    }
}
