package com.xj.inxfit.h5.moudle

import app.common.DateUtils
import com.google.gson.Gson
import java.util.Date
import java.util.HashMap

object H5DataUtils {

    val map: MutableMap<String, Any> = HashMap()
    var currentDate: String = DateUtils.formatDate(Date())

    private val mGson = Gson()

    /**
     * Java callers (the JS bridge modules) reach this object through getInstance().
     */
    @JvmStatic
    fun getInstance(): H5DataUtils = this

    fun toJson(value: Any?): String = mGson.toJson(value)

    fun getmGson(): Gson = mGson
}
