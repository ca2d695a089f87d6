/*
 * Gson TypeToken for deserializing a List of HealthActivity.Step.
 */
package app.sync.data

import com.teldazo.bean.HealthActivity
import com.google.gson.reflect.TypeToken

class ActivityStepListType : TypeToken<List<HealthActivity.Step>>()
