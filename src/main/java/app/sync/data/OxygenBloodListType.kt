/*
 * Gson TypeToken for deserializing a List of HealthOxgenBlood.Item.
 */
package app.sync.data

import com.teldazo.bean.HealthOxgenBlood
import com.google.gson.reflect.TypeToken

class OxygenBloodListType : TypeToken<List<HealthOxgenBlood.Item>>()
