package com.xj.imagepick.crop

/**
 * Loads the images the pick screens show.
 */
interface ImageLoader
