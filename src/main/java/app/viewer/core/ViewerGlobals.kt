/*
 * One process-wide holder of the viewer's parts: initialize sets all seven fields together and
 * release clears them all.
 */
package app.viewer.core

/**
 * The parts of the one viewer on screen, set by ImageViewerLauncher.show and cleared when the
 * viewer closes.
 */
object ViewerGlobals {
    var imageLoader: ImageLoader2? = null
    var dataProvider: DataProvider? = null
    var transformer: ImageTransformer? = null
    var sessionId: Long = 0
    var callbacks: ViewerCallbacks? = null
    var transition: ViewerTransition? = null
    var adapter: ViewerAdapter? = null

    /**
     * Only imageLoader is checked. initialize always sets it to a non-null value and release nulls
     * it, so after release the other fields read as null too.
     */
    val isInitialized: Boolean
        get() = imageLoader != null

    fun initialize(
        imageLoader: ImageLoader2,
        dataProvider: DataProvider,
        transformer: ImageTransformer,
        sessionId: Long,
        callbacks: ViewerCallbacks?,
        transition: ViewerTransition?,
        adapter: ViewerAdapter?,
    ) {
        this.imageLoader = imageLoader
        this.dataProvider = dataProvider
        this.transformer = transformer
        this.sessionId = sessionId
        this.callbacks = callbacks
        this.transition = transition
        this.adapter = adapter
    }

    /**
     * sessionId goes back to 0, its value before any initialize.
     */
    fun release() {
        imageLoader = null
        dataProvider = null
        transformer = null
        sessionId = 0
        callbacks = null
        transition = null
        adapter = null
    }
}
