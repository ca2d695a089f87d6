package app.mine.listener

import a0.a.y.g_2

/**
 * Implements g_2<Throwable>; errors passed in are dropped without logging.
 */
object NoopThrowableConsumer : g_2<Throwable> {
    override fun accept(throwable: Throwable?) {
        // NOP
    }
}
