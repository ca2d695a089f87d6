/*
 * Shared singleton RxJava Consumer that accepts any value and does nothing with it.
 */
package app.connect;

import io.reactivex.functions.Consumer;

/**
 * 无操作回调
 */
public final class NoOpConsumer implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {

    }

    @Override
    public final void accept(Object obj) {
    }
}
