package com.xj.keeplive.entity

/**
 * Keep-live defaults, beside the notification config.
 */
class DefaultConfig
