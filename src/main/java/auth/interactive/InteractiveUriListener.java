package auth.interactive;

import android.content.Context;
import android.net.Uri;

import com.amazon.identity.auth.device.interactive.InteractiveRequestRecord;

/**
 * InteractiveUriListener.
 *
 * Interface for an object which is interested in the receipt of a URI.
 *
 */
public interface InteractiveUriListener {

    /**
     * onUriReceived
     *
     * Method for receiving URIs.
     *
     * @param context
     *            A context.
     * @param interactiveRequestRecord
     *            The record that corresponds to the request.
     * @param uri
     *            The received URI.
     */
    void onUriReceived(Context context, InteractiveRequestRecord interactiveRequestRecord, Uri uri);

}
