package com.xj.imagepick.crop

/**
 * The crop frame: its shapes.
 */
class CropImageView {
    enum class Style {
        RECTANGLE, CIRCLE
    }
}
