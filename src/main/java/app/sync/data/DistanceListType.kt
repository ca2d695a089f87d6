/*
 * Gson TypeToken for deserializing a List of DBDistanceDataItem.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBDistanceDataItem

class DistanceListType : TypeToken<List<DBDistanceDataItem>>()
