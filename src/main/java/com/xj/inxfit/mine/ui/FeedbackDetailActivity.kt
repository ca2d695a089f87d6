/*
 * Shows one feedback entry taken from the launching intent: its content, creation time, the reply
 * text with tags stripped, and two three-column grids for the user's images and the reply images.
 * Each grid is backed by a lazily built ImgBean list with a matching ImagePreview list, and
 * ImageClickListener opens the image viewer from the preview list by the tapped position. When the
 * entry is unread, the screen posts its list position through EventBus and asks the server to mark
 * it read.
 */
package com.xj.inxfit.mine.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xj.inxfit.R
import com.xj.inxfit.base.view.BaseActivity
import com.xj.inxfit.mine.adapter.FeedBackImgAdapter
import com.xj.inxfit.mine.bean.EventBusBean
import com.xj.inxfit.mine.bean.FeedbackItemBean
import com.xj.inxfit.mine.bean.ImgBean
import com.xj.inxfit.widget.TitleBar
import api.service.FeedbackService
import app.common.DateUtils
import app.ui.widget.RecyclerDividerDecoration
import app.modules.viewer.image.bean.ImagePreview
import app.modules.viewer.image.launcher.ViewerLauncher
import app.core.viewer.image.cache.ViewCache as ViewerStore
import app.util.AlarmTimeUtils
import kotlinx.android.synthetic.main.activity_feedback_detail.*
import org.greenrobot.eventbus.EventBus

class FeedbackDetailActivity : BaseActivity() {


    companion object {

        /**
         * 关闭当前Activity
         */
        fun closeActivity(activity: FeedbackDetailActivity) {
            activity.finishView()
        }

        /**
         * The same key is used to put the extra in the list screen and to read it here.
         */
        fun getFeedbackExtraKey(): String {
            return "EXTRA_FEEDBACK"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_detail
    }

    /**
     * Missing intent or extra yields an empty FeedbackItemBean, so every field below falls back to
     * that bean's defaults.
     */
    private val feedbackBean: FeedbackItemBean by lazy {
        if (intent != null && intent.getParcelableExtra<FeedbackItemBean>(getFeedbackExtraKey()) != null) intent.getParcelableExtra<FeedbackItemBean>(
            getFeedbackExtraKey()
        ) as FeedbackItemBean
        else FeedbackItemBean()
    }

    /**
     * Collects the non-empty image fields in order and numbers them from 0 with no gaps, so url1
     * empty with url2 and url3 set gives ids 0 and 1. An empty result also hides imgList, so the
     * first read must happen after the layout's views exist.
     */
    private val imageData: ArrayList<ImgBean> by lazy {
        val data = ArrayList<ImgBean>()

        var id = 0L
        if (!this.feedbackBean.imageUrl1.isNullOrEmpty()) {
            val imgBean = ImgBean(id++, this.feedbackBean.imageUrl1)
            data.add(imgBean)
        }
        if (!this.feedbackBean.imageUrl2.isNullOrEmpty()) {
            val imgBean = ImgBean(id++, this.feedbackBean.imageUrl2)
            data.add(imgBean)
        }
        if (!this.feedbackBean.imageUrl3.isNullOrEmpty()) {
            val imgBean = ImgBean(id++, this.feedbackBean.imageUrl3)
            data.add(imgBean)
        }
        if (data.isEmpty()) {
            imgList.visibility = View.GONE
        }

        data
    }


    private val replyImageData: ArrayList<ImgBean> by lazy {
        val data = ArrayList<ImgBean>()
        // Reply ids continue after the feedback image ids so the two sets never collide; two
        // feedback images plus replyImageUrl "a,b" give reply ids 2 and 3.
        var id = imageData.size.toLong()
        if (!this.feedbackBean.replyImageUrl.isNullOrEmpty()) {
            this.feedbackBean.replyImageUrl.split(",").forEach {
                val imgBean = ImgBean(id++, it)
                data.add(imgBean)
            }
        }
        data
    }

    /**
     * Built from imageData in the same order, so adapter position n maps to previewData[n];
     * replyPreviewData mirrors replyImageData the same way.
     */
    private val previewData: ArrayList<ImagePreview> by lazy {
        val data = ArrayList<ImagePreview>()
        imageData.forEach {
            val imagePreview = ImagePreview(it.id, it.url)
            data.add(imagePreview)
        }
        data
    }

    private val replyPreviewData: ArrayList<ImagePreview> by lazy {
        val data = ArrayList<ImagePreview>()
        replyImageData.forEach {
            val imagePreview = ImagePreview(it.id, it.url)
            data.add(imagePreview)
        }
        data
    }

    private val imageAdapter: FeedBackImgAdapter by lazy { FeedBackImgAdapter(imageData) }
    private val replyImageAdapter: FeedBackImgAdapter by lazy { FeedBackImgAdapter(replyImageData) }

    /**
     * listType：0 为反馈图片，1 为回复图片
     */
    class ImageClickListener(private val listType: Int, private val activity: FeedbackDetailActivity) :
        OnItemClickListener {
        /**
         * Picks the preview list that matches listType and opens the viewer at the tapped entry,
         * passing the whole list and the page key "page_main". Any listType other than 0 or 1
         * throws.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (listType) {
                0 -> {
                    //反馈明细
                    ViewerLauncher.open(
                        activity,
                        activity.previewData[position],
                        "page_main",
                        activity.previewData
                    ).show()
                }
                1 -> {
                    //反馈回复明细
                    ViewerLauncher.open(
                        activity,
                        activity.replyPreviewData[position],
                        "page_main",
                        activity.replyPreviewData
                    ).show()
                }
                else -> {
                    throw  NullPointerException()
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases what the viewer store keeps under "page_main", the key both grids pass to
        // ViewerLauncher.open.
        ViewerStore.clearPage("page_main")
    }

    override fun initData() {
        if (null != feedbackBean) {
            feedbackContentTv.text = feedbackBean.content
            // A createDate of zero or less leaves the time view as the layout set it.
            if (feedbackBean.createDate > 0) {
                feedbackTimeTv.text = DateUtils.formatDate(feedbackBean.createDate)
            }
            if (!feedbackBean.replyContent.isNullOrEmpty()) {
                // Removes everything from each "<" to the next ">", so "<p>Thanks</p>" becomes
                // "Thanks".
                replyTv.text =
                    feedbackBean.replyContent.replace("<[^>]+>".toRegex(), "")
            }

            //  标记已读
            if ("N" == feedbackBean.isRead) {
                // Sends back the list position this screen was given, defaulting to 0 when the
                // extra is missing, so the list can flag the matching row.
                EventBus.getDefault().post(EventBusBean.FeedbackRead(intent.getIntExtra("POSITION", 0)))

                // A null id is sent as "". Both result handlers are empty, so success and failure
                // alike leave the screen unchanged.
                AlarmTimeUtils.applySchedulers(
                    FeedbackService.retrofitService.setFeedbackRead(feedbackBean.id ?: "")
                ).subscribe({
                }, {
                })
            }
        }
    }

    override fun initView() {
        titleBar.setBackImageClickListener(object : TitleBar.BackClickListener {
            override fun onClick() {
                closeActivity(this@FeedbackDetailActivity)
            }

        })

        // Three thumbnails per row.
        val layoutManager = GridLayoutManager(this, 3)
        val gDivider =
            RecyclerDividerDecoration()
        gDivider.setDividerColor(android.R.color.transparent)
        // 15dp converted to pixels for the gap between thumbnails.
        gDivider.spacing = AlarmTimeUtils.dp2px(this, 15f)
        imgList.addItemDecoration(gDivider)
        imgList.layoutManager = layoutManager
        // Assigning the adapter triggers the lazy build of imageData, which may hide imgList.
        imgList.adapter = imageAdapter
        imageAdapter.setOnItemClickListener(
            ImageClickListener(
                0,
                this
            )
        )

        //  反馈回复图片展示
        val replyLayoutManager = GridLayoutManager(this, 3)
        // The same divider instance serves both grids, so they share spacing and color.
        repImgList.addItemDecoration(gDivider)

        repImgList.layoutManager = replyLayoutManager
        repImgList.adapter = replyImageAdapter
        replyImageAdapter.setOnItemClickListener(
            ImageClickListener(
                1,
                this
            )
        )
    }

}
