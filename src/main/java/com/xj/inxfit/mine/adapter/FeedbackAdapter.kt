/*
 * Binds feedback entries: their content, a formatted creation time, and an unread marker.
 */
package com.xj.inxfit.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.mine.bean.FeedbackItemBean
import app.common.DateUtils

class FeedbackAdapter(items: MutableList<FeedbackItemBean>?) :
    BaseQuickAdapter<FeedbackItemBean, BaseViewHolder>(R.layout.item_feedback_list, items) {

    override fun convert(holder: BaseViewHolder, item: FeedbackItemBean) {
        holder.setText(R.id.tvContent, item.content)
        // Only a positive createDate sets tvTime; otherwise that view is left as it was.
        if (item.createDate > 0) {
            holder.setText(R.id.tvTime, DateUtils.formatDate(item.createDate))
        }
        // The unread dot shows only when isRead is exactly "N".
        holder.setVisible(R.id.viewUnread, "N" == item.isRead)
    }

}
