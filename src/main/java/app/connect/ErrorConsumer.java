/*
 * Shared singleton RxJava Consumer that accepts any error object and silently discards it.
 */
package app.connect;

import io.reactivex.functions.Consumer;

/**
 * 错误回调
 */
public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {

    }

    @Override
    public final void accept(Object err) {
    }
}
