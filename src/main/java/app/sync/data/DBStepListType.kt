/*
 * Gson TypeToken for List<DBStepDataItem>, the same type as StepListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBStepDataItem

class DBStepListType : TypeToken<List<DBStepDataItem>>()
