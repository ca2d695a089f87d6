package auth.interactive;

/**
 * RequestTyped
 *
 * Describes objects (usually listeners) which operate on a given type of request.
 */
public interface RequestTyped {

    /**
     * getRequestType
     *
     * Gets the name of the request type which the implementing object operates
     * on.
     *
     * @return
     *         The request type
     */
    String getRequestType();

}
