/*
 * Shows picked pictures as Glide images, each with a delete icon.
 */
package com.xj.inxfit.mine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xj.inxfit.R

class SelectPictureAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_picture, list) {

    /**
     * Clicks on the image and on the delete icon go to the adapter's child-click listener.
     */
    init {
        addChildClickViewIds(R.id.imageView)
        addChildClickViewIds(R.id.imageDelete)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val imageView = holder.getView<ImageView>(R.id.imageView)
        Glide.with(context).load(item).placeholder(R.mipmap.img_add_picture).into(imageView)
        val imageDelete = holder.getView<ImageView>(R.id.imageDelete)
        // An empty path hides the delete icon with INVISIBLE, so the row keeps its layout space;
        // the placeholder shows the add-picture image until a load succeeds.
        imageDelete.visibility = if (TextUtils.isEmpty(item)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

}
