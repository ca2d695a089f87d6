/*
 * Gson TypeToken that keeps the List<FeedBackTypeBean> type for generic deserializing.
 */
package app.mine.presenter

import com.google.gson.reflect.TypeToken
import com.xj.inxfit.mine.bean.FeedBackTypeBean

class FeedbackTypeListToken : TypeToken<List<FeedBackTypeBean>>()
