/*
 * Gson TypeToken for deserializing a List of HealthActivity.Hr.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class ActivityHrListType : TypeToken<List<HealthActivity.Hr>>()
