/*
 * Callback pair that signals a start and then a matching stop, with no arguments.
 */
package g.p.a.callback;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
