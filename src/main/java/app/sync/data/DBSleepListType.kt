/*
 * Gson TypeToken for List<DBSleepDataItem>, the same type as SleepListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBSleepDataItem

class DBSleepListType : TypeToken<List<DBSleepDataItem>>()
