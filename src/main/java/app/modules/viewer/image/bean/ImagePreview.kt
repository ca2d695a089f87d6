package app.modules.viewer.image.bean

/**
 * One image of the viewer: its id on the page and its address.
 */
class ImagePreview(val id: Long, val url: String?)
