/*
 * Gson TypeToken for deserializing a List of HealthActivity.Gps.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class GpsListType : TypeToken<List<HealthActivity.Gps>>()
