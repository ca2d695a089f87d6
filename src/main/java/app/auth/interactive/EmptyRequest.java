/*
 * Declares an empty request type with no fields or behavior.
 */
package app.auth.interactive;

public class EmptyRequest {
}
