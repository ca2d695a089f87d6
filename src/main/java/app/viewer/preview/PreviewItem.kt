package app.viewer.preview

/**
 * One page of the viewer: its kind (1 photo, 2 large image, 3 video, as the holders register),
 * a stable id and the data the image loader shows.
 */
class PreviewItem(val type: Int, val id: Long, val data: Any?)
