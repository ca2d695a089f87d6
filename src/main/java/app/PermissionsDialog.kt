package app

import android.content.Context
import app.callback.LifecycleCallback
import app.ui.dialog.PrivacyDialog

/**
 * The dialog that explains a permission before it is asked for.
 */
class PermissionsDialog(context: Context) : PrivacyDialog(context) {

    /**
     * Told onStop when the permission is there, onStart when it is not.
     */
    interface PermissionPositiveListener : LifecycleCallback
}
