/*
 * Gson TypeToken for List<DBCaloriesDataItem>, the same type as CaloriesListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBCaloriesDataItem

class DBCaloriesListType : TypeToken<List<DBCaloriesDataItem>>()
