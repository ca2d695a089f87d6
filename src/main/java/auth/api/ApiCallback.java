package auth.api;

/**
 * Result callback of an authorization API call: success value S or error V. U is the cancel value
 * the interactive listeners add.
 */
public interface ApiCallback<S, U, V> {
    void onSuccess(S result);

    void onError(V error);
}
