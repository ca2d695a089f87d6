/*
 * Gson TypeToken for List<DBSleepDataItem>, the same type as DBSleepListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBSleepDataItem

class SleepListType : TypeToken<List<DBSleepDataItem>>()
