/*
 * Gson TypeToken for deserializing a List of HealthActivity.Calorie.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class ActivityCalorieListType : TypeToken<List<HealthActivity.Calorie>>()
