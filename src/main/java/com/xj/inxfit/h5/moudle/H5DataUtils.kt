package com.xj.inxfit.h5.moudle

import app.common.DateUtils
import java.util.Date
import java.util.HashMap

object H5DataUtils {

    val map: MutableMap<String, Any> = HashMap()
    var currentDate: String = DateUtils.formatDate(Date())
}
