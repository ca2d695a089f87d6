/*
 * Gson TypeToken for deserializing a List of HealthActivity.Mile.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class MileListType : TypeToken<List<HealthActivity.Mile>>()
