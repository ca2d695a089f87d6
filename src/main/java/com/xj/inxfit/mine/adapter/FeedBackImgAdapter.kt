/*
 * Loads each feedback image URL into its ImageView with Glide, then registers that view in the
 * "page_main" ViewCache under the item's id.
 */
package com.xj.inxfit.mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R
import com.xj.inxfit.mine.bean.ImgBean
import app.core.viewer.image.cache.ViewCache

class FeedBackImgAdapter(data: MutableList<ImgBean>) :
    BaseQuickAdapter<ImgBean, BaseViewHolder>(R.layout.item_feedback_img, data) {


    override fun convert(holder: BaseViewHolder, item: ImgBean) {
        var imageView : ImageView = holder.getView(R.id.imageView)
        Glide.with(context).load(item.url).into(imageView);

        ViewCache.getCache("page_main").put(item.id,imageView)
    }

}
