package app.viewer

import androidx.lifecycle.LiveData
import app.viewer.preview.PreviewDataSource
import app.viewer.preview.PreviewItem
import com.xj.imagepick.preview.adapter.Repository
import z.o.p
import z.o.y_2
import z.s.g_2
import z.s.i

class ImageListViewModel : y_2() {
    /**
     * Paged preview items, built once in init and kept for the life of the view model.
     */
    val pagedList: LiveData<i<PreviewItem>>

    val loading: p<Boolean>

    init {
        //prepare paging list
        // page size 1, prefetch 1, placeholders on, initial load 3, no max size
        val config = i.e(1, 1, true, 1 * 3, Int.MAX_VALUE)
        // Each view model gets its own Repository behind the data source.
        val posDataSource = PreviewDataSource(Repository())
        pagedList = g_2<Int, PreviewItem>(
            // fetch executor
            z.c.a.a.a.e,
            null,
            posDataSource,
            config,
            // main thread executor
            z.c.a.a.a.d,
            z.c.a.a.a.e,
            null,
        ).b


        //loading callback and observe
        loading = p<Boolean>()
    }

    fun setLoading(loading: Boolean) {
        //prevent repeated observer receive
        if (this.loading.d != loading) {
            this.loading.i(loading)
        }
    }
}
