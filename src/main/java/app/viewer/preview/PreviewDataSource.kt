/*
 * Feeds a paged list by position from the repository: the first load fits its start and size to
 * the repository's total, and later loads read exactly the requested range.
 */
package app.viewer.preview

import androidx.paging.PositionalDataSource
import com.xj.imagepick.preview.adapter.Repository

/**
 * Pages of the viewer by position, from the repository.
 */
class PreviewDataSource(private val repository: Repository) : PositionalDataSource<PreviewItem>() {

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PreviewItem>) {
        val total = repository.size()
        // These PositionalDataSource helpers fit the requested start and size to total, so a start
        // past the end still loads a valid range.
        val start = computeInitialLoadPosition(params, total)
        val count = computeInitialLoadSize(params, start, total)
        callback.onResult(repository.load(start, count), start, total)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PreviewItem>) {
        callback.onResult(repository.load(params.startPosition, params.loadSize))
    }
}
