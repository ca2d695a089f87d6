package auth.api.listener;

/**
 * Listener type under which authorize-request listeners are registered in a request context.
 */
public interface AuthorizeRequestType {
}
