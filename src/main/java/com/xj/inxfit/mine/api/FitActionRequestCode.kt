/*
 * Enumerates three fitness subscription actions: subscribe, cancel, and dump subscriptions.
 */
package com.xj.inxfit.mine.api

/**
 *
 * Describe：com.google.fitness订阅
 *
 */
internal enum class FitActionRequestCode {
    SUBSCRIBE,
    CANCEL_SUBSCRIPTION,
    DUMP_SUBSCRIPTIONS
}
