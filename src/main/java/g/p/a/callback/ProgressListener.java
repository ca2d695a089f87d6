/*
 * Callback that reports a received count as it grows, then completion or a failure with an int
 * code.
 */
package g.p.a.callback;

public interface ProgressListener {
    void onProgress(int received);


    void onComplete();


    void onFailure(int code);
}
