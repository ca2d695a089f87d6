/*
 * Two argument-free hooks, one for start and one for stop.
 */
package app.callback;

public interface LifecycleCallback {
    void onStart();
    void onStop();
}
