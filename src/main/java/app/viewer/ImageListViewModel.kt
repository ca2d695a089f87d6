/*
 * Holds the paged preview list and a loading flag for an image list screen. A LivePagedListBuilder
 * wraps a factory around one PreviewDataSource backed by a new Repository and fetches pages on the
 * arch IO executor, off the main thread.
 */
package app.viewer

import androidx.lifecycle.LiveData
import app.viewer.preview.PreviewDataSource
import app.viewer.preview.PreviewItem
import com.xj.imagepick.preview.adapter.Repository
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

class ImageListViewModel : ViewModel() {
    val pagedList: LiveData<PagedList<PreviewItem>>

    val loading: MutableLiveData<Boolean>

    init {
        //prepare paging list
        // page size 1, prefetch 1, placeholders on, initial load 3, no max size
        val config = PagedList.Config.Builder().setPageSize(1).setPrefetchDistance(1)
            .setEnablePlaceholders(true).setInitialLoadSizeHint(1 * 3).setMaxSize(Int.MAX_VALUE).build()
        val posDataSource = PreviewDataSource(Repository())
        pagedList = LivePagedListBuilder(object : DataSource.Factory<Int, PreviewItem>() {
            // Every create call returns the same posDataSource instance.
            override fun create(): DataSource<Int, PreviewItem> = posDataSource
        }, config)
            // fetch executor
            .setFetchExecutor(ArchTaskExecutor.getIOThreadExecutor())
            .build()


        //loading callback and observe
        loading = MutableLiveData<Boolean>()
    }

    /**
     * Example: with value true, setLoading(true) emits nothing and setLoading(false) emits false;
     * the first call always emits since the initial value is null. Must run on the main thread, as
     * LiveData setValue requires.
     */
    fun setLoading(loading: Boolean) {
        //prevent repeated observer receive
        if (this.loading.value != loading) {
            this.loading.value = loading
        }
    }
}
