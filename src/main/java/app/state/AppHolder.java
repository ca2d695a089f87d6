/*
 * Holds one static, publicly writable reference that nothing shown assigns.
 */
package app.state;

public class AppHolder {

    public static AppHolder instance;

}
