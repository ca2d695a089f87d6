/*
 * Gson TypeToken for List<DBStepDataItem>, the same type as DBStepListType.
 */
package app.sync.data

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.sync.model.DBStepDataItem

class StepListType : TypeToken<List<DBStepDataItem>>()
