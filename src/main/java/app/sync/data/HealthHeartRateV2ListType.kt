/*
 * Gson TypeToken for List<HealthHeartRateItemV2>, the same type as HeartRateV2ListType.
 */
package app.sync.data

import com.teldazo.bean.HealthHeartRateItemV2
import com.google.gson.reflect.TypeToken

class HealthHeartRateV2ListType : TypeToken<List<HealthHeartRateItemV2>>()
