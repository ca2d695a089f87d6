package app.mine.presenter

import a0.a.y.g_2

/**
 * Implements g_2<String> with an empty accept, so every value, null included, is dropped.
 */
object NoopStringConsumer : g_2<String> {
    override fun accept(s: String?) {
        // NOP
    }
}
