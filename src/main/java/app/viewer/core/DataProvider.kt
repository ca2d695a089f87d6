package app.viewer.core

import app.viewer.preview.PreviewItem

/**
 * The pages the viewer shows.
 */
interface DataProvider {
    fun loadInitial(): List<PreviewItem>
}
