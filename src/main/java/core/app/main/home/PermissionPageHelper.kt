package core.app.main.home

/**
 * Marks that the user was sent to the system's permission or autostart page; one per process.
 */
class PermissionPageHelper {
    companion object {
        @JvmField
        var instance: PermissionPageHelper? = null
    }
}
