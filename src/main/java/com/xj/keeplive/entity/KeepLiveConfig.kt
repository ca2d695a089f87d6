package com.xj.keeplive.entity

/**
 * Everything a keep-live start needs: the notification and the defaults.
 */
class KeepLiveConfig(
    var notificationConfig: NotificationConfig = NotificationConfig(),
    var defaultConfig: DefaultConfig = DefaultConfig()
)
