package com.xj.imagepick.exception

/**
 * A failed image pick step.
 */
class BaseException(message: String) : Exception(message)
