package com.xj.imagepick.preview.adapter

import app.viewer.core.ViewerGlobals
import app.viewer.preview.PreviewItem

/**
 * The viewer's pages, read once from the data provider of the viewer on screen.
 */
class Repository {
    private val items: List<PreviewItem> by lazy {
        ViewerGlobals.dataProvider?.loadInitial() ?: emptyList()
    }

    fun size(): Int = items.size

    fun load(start: Int, count: Int): List<PreviewItem> {
        if (start >= items.size) return emptyList()
        return items.subList(start, minOf(items.size, start + count))
    }
}
