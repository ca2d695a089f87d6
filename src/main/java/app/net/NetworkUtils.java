package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xj.inxfit.utils.AppUtils;

/**
 * Network state for the HTTP layer.
 */
public class NetworkUtils {

    /**
     * Whether a network is connected, asked through context or else the application; true when
     * neither is known, so the request itself finds out.
     */
    public static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : AppUtils.app;
        if (ctx == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
