/*
 * Opens the image viewer dialog from a FragmentActivity. show first stores the loader, data
 * provider, transformer, session id and the optional transition, callbacks and adapter in
 * ViewerGlobals. It then builds the dialog from dialogFactory, or a default Builder, and shows it
 * through the activity's supportFragmentManager. The optional properties must be set before show,
 * since they are read only there.
 */
package app.viewer

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.viewer.core.DataProvider
import app.viewer.core.ImageLoader2
import app.viewer.core.ImageTransformer
import app.viewer.core.ViewerAdapter
import app.viewer.core.ViewerCallbacks
import app.viewer.core.ViewerGlobals
import app.viewer.core.ViewerTransition
import com.xj.imagepick.preview.ImageViewerDialogFragment

class ImageViewerLauncher(
    val context: Context?,
    val imageLoader: ImageLoader2,
    val dataProvider: DataProvider,
    val transformer: ImageTransformer,
    val sessionId: Long,
) {
    //customize
    var transition: ViewerTransition? = null

    var callbacks: ViewerCallbacks? = null

    //动态扩展
    var adapter: ViewerAdapter? = null

    var dialogFactory: ImageViewerDialogFragment.Builder? = null


    fun show() {
        // Nothing happens while ViewerGlobals reports it is initialized, or when context is null
        // or not a FragmentActivity; in both cases ViewerGlobals is left untouched.
        if (ViewerGlobals.isInitialized) return
        val activity = if (context is FragmentActivity) context else return
        ViewerGlobals.initialize(
            imageLoader = imageLoader,
            dataProvider = dataProvider,
            transformer = transformer,
            sessionId = sessionId,
            callbacks = callbacks,
            transition = transition,
            adapter = adapter,
        )
        val dialogFactory = dialogFactory ?: ImageViewerDialogFragment.Builder()
        val showingFragment = dialogFactory.build()
        activity.supportFragmentManager?.run {
            // When isStateSaved is true, the dialog is not shown and showFailure reports it instead.
            if (isStateSaved) {
                // Committing a fragment transaction after state is saved throws
                // IllegalStateException, so the dialog is skipped here.
                showingFragment.showFailure("dialog fragment show when fragmentManager isStateSaved")
            } else {
                showingFragment.show(
                    this,
                    showingFragment.javaClass.simpleName
                )
            }
        } ?: let {
            // Reached when run yields null, as with a null fragment manager.
            showingFragment.showFailure("fragmentManager is detach after parent destroy")
        }
    }
}
