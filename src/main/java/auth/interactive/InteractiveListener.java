package auth.interactive;

import auth.api.ApiCallback;

/**
 * InteractiveListener
 *
 * Base interactive listener for use with interactive frameworks.
 *
 * Each type of interactive request has its own combination of results
 * and extra data types.
 */
public interface InteractiveListener<S, U, V>
        extends ApiCallback<S, U, V>, RequestTyped, InteractiveUriListener {

    /**
     * onSuccess
     *
     * Method called when the request completes successfully.
     *
     * @param bundle
     *            Results of the request which succeeded.
     */
    @Override
    void onSuccess(S bundle);

    /**
     * onError
     *
     * Method called when an error occurs during the request.
     *
     * @param bundle
     *            Results of the request which produced an error.
     */
    @Override
    void onError(V bundle);

    /**
     * onCancel
     *
     * Method called when the request is cancelled.
     *
     * @param bundle
     *            Information about the cancellation.
     */
    void onCancel(U bundle);

}
