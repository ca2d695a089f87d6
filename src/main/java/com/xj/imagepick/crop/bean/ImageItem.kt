package com.xj.imagepick.crop.bean

/**
 * One selected image.
 */
class ImageItem
