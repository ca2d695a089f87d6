/*
 * Gson TypeToken for deserializing a List of HealthActivity.KmSpeed.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class KmSpeedListType : TypeToken<List<HealthActivity.KmSpeed>>()
