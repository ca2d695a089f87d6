/*
 * Gson TypeToken for List<HealthHeartRateItem>, the same type as HeartRateListType.
 */
package app.sync.data

import com.teldazo.bean.HealthHeartRateItem
import com.google.gson.reflect.TypeToken

class HeartRateItemListType : TypeToken<List<HealthHeartRateItem>>()
