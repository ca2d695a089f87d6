package app.connect;

import a0.a.y.g_2;

/**
 * 错误回调
 */
public final class ErrorConsumer implements g_2 {
    /**
     * Shared instance; any error passed in is dropped without logging.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {

    }

    @Override
    public final void accept(Object err) {
    }
}
