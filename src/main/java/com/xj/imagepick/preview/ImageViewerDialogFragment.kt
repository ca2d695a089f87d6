/*
 * Shows the pages of ImageListViewModel's paged list in a ViewPager2, and jumps once to the page
 * whose id equals ViewerGlobals.sessionId after the first list is applied. PagesAdapter picks a
 * holder by item type and hands binding back to bindPage, which draws through
 * ViewerGlobals.imageLoader. Gesture callbacks from the pages fade the backdrop or close the
 * dialog. Events on the activity-scoped ViewerViewModel move the pager or dismiss it. onDestroy
 * notifies the callbacks and then calls ViewerGlobals.release().
 */
package com.xj.imagepick.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.imageviewer.holder.ItemViewHolder
import app.imageviewer.holder.PhotoViewHolder
import app.imageviewer.holder.SubsamplingViewHolder
import app.imageviewer.holder.VideoViewHolder
import app.sport.picker.databinding.PreviewPagerBinding
import app.viewer.FunctionObserver
import app.viewer.ImageListViewModel
import app.viewer.ImageViewerDialog
import app.viewer.ViewerGestureListener
import app.viewer.ViewerViewModel
import app.viewer.core.ViewerGlobals
import app.viewer.preview.PreviewItem
import com.xj.inxfit.R

/**
 * The full-screen viewer: a pager of the pages the data provider gives, opened at the page whose
 * id is the session id. A page dragged far enough, a tap or back closes it; the calling screen can
 * move it or close it through ViewerViewModel.
 */
open class ImageViewerDialogFragment : ImageViewerDialog(), ViewerGestureListener {

    /**
     * Set only between onCreateView and onDestroyView, then nulled so the fragment does not hold
     * dead views; callbacks therefore reach the views through binding?.
     */
    private var binding: PreviewPagerBinding? = null
    private val adapter = PagesAdapter(this)
    /**
     * Becomes true after the first submitted list is applied, so later list updates never pull the
     * pager back to the session page.
     */
    private var opened = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PreviewPagerBinding.bind(inflater.inflate(R.layout.imageviewer_preview_pager, container, false))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // ViewPager2's first child is its RecyclerView; the holder may be null if that
                // page is not laid out yet, and it is passed on as it is.
                val holder = (binding.viewPager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(position)
                ViewerGlobals.callbacks?.onPageSelected(position, holder)
            }
        })
        ViewModelProvider(this).get(ImageListViewModel::class.java).pagedList.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list) {
                if (!opened) {
                    opened = true
                    // indexOfFirst gives -1 when no page matches, and 0 when the match is the
                    // first page; both leave the pager on page 0. A match at index 3 jumps
                    // straight to page 3 with no animation.
                    val start = list.indexOfFirst { it?.id == ViewerGlobals.sessionId }
                    if (start > 0) binding.viewPager.setCurrentItem(start, false)
                }
            }
        }
        // Scoped to the activity so the calling screen shares this model; an event that is not a
        // Pair is ignored. The observer returns null for every event.
        ViewModelProvider(requireActivity()).get(ViewerViewModel::class.java).events.observe(viewLifecycleOwner,
            FunctionObserver { event ->
                val (name, argument) = event as? Pair<*, *> ?: return@FunctionObserver null
                when (name) {
                    "setCurrentItem" -> binding.viewPager.currentItem = argument as Int
                    "dismiss" -> close()
                }
                null
            })
    }

    /**
     * Called by PagesAdapter for every bound page. The loader draws into the view that fits the
     * holder type (the cover image for a video), then ViewerGlobals.adapter may bind more; any
     * other holder gets only the adapter call.
     */
    fun bindPage(holder: RecyclerView.ViewHolder, item: PreviewItem, position: Int) {
        val loader = ViewerGlobals.imageLoader
        when (holder) {
            is PhotoViewHolder -> loader?.load(holder.binding.photoView, item, holder)
            is SubsamplingViewHolder -> loader?.load(holder.binding.subsamplingView, item, holder)
            is VideoViewHolder -> loader?.load(holder.binding.coverImage, item, holder)
        }
        ViewerGlobals.adapter?.onBind(holder, item, position)
    }

    private fun close() {
        // intercept is set before dismissing, so the root stops touches from reaching the pages
        // while the dialog closes.
        binding?.rootView?.intercept = true
        dismissAllowingStateLoss()
    }

    override fun onScaled(holder: RecyclerView.ViewHolder, view: View, scale: Float) {
        // Zooming resets the backdrop to fully black.
        binding?.backgroundView?.updateBackground(0f)
    }

    override fun onTranslated(holder: RecyclerView.ViewHolder, view: View, offset: Float) {
        binding?.backgroundView?.updateBackground(offset)
    }

    /**
     * A reset from a page ends the viewer, just as a tap or back does.
     */
    override fun onReset(holder: RecyclerView.ViewHolder, view: View) {
        close()
    }

    override fun onTap(holder: RecyclerView.ViewHolder) {
        close()
    }

    override fun onBackPressed() {
        close()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        ViewerGlobals.callbacks?.onRelease()
        ViewerGlobals.release()
    }

    /**
     * Makes the viewer fragment; subclass it to show another fragment.
     */
    open class Builder {
        open fun build(): ImageViewerDialogFragment = ImageViewerDialogFragment()
    }

    class PagesAdapter(private val fragment: ImageViewerDialogFragment) :
        PagedListAdapter<PreviewItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<PreviewItem>() {
            /**
             * Pages are matched by id and redrawn only when their data changes, so a refreshed
             * list with the same ids and data keeps its pages.
             */
            override fun areItemsTheSame(oldItem: PreviewItem, newItem: PreviewItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PreviewItem, newItem: PreviewItem) = oldItem.data == newItem.data
        }) {

        // A null item, a not-yet-loaded placeholder, gets type 0 and so a blank full-size page.
        override fun getItemViewType(position: Int): Int = getItem(position)?.type ?: 0

        // Types 1, 2 and 3 give photo, subsampling and video holders, each given this fragment;
        // any other type gives an empty view.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            1 -> PhotoViewHolder(parent, fragment)
            2 -> SubsamplingViewHolder(parent, fragment)
            3 -> VideoViewHolder(parent, fragment)
            else -> ItemViewHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            })
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Placeholder positions are left unbound.
            val item = getItem(position) ?: return
            fragment.bindPage(holder, item, position)
        }
    }
}
