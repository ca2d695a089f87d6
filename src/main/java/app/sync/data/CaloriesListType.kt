/*
 * Gson TypeToken for List<DBCaloriesDataItem>, the same type as DBCaloriesListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBCaloriesDataItem

class CaloriesListType : TypeToken<List<DBCaloriesDataItem>>()
