/*
 * Gson TypeToken for List<HealthHeartRateItem>, the same type as HeartRateItemListType.
 */
package app.sync.data

import com.teldazo.bean.HealthHeartRateItem
import com.google.gson.reflect.TypeToken

class HeartRateListType : TypeToken<List<HealthHeartRateItem>>()
