/*
 * Gson TypeToken for List<HealthHeartRateItemV2>, the same type as HealthHeartRateV2ListType.
 */
package app.sync.data

import com.teldazo.bean.HealthHeartRateItemV2
import com.google.gson.reflect.TypeToken

class HeartRateV2ListType : TypeToken<List<HealthHeartRateItemV2>>()
