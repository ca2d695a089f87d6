package app.connect;

import a0.a.y.g_2;

/**
 * 无操作回调
 */
public final class NoOpConsumer implements g_2 {
    /**
     * Shared instance; it accepts any value and does nothing with it.
     */
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {

    }

    @Override
    public final void accept(Object obj) {
    }
}
