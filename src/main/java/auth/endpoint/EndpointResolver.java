/*
 * Maps an endpoint to a URL through a static registry keyed on service, stage, sandbox flag and
 * region, filled by register. Each instance picks its region from ConnectManager when built and
 * keeps appInfo's URL. getEndpoint builds the key from the instance's fields and reads the
 * registry. A region of AUTO is first resolved through a second table that maps registered PANDA
 * URLs back to their regions.
 */
package auth.endpoint;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.Region;
import com.amazon.identity.auth.device.authorization.Service;
import com.amazon.identity.auth.device.authorization.Stage;
import com.amazon.identity.auth.device.dataobject.AppInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.util.ConnectManager;

public abstract class EndpointResolver {
    public static Map<String, String> endpointUrls = new HashMap<String, String>();
    public static Map<String, Region> regionsByHost = new HashMap<String, Region>();

    public Service service;
    public Stage stage = Stage.PROD;
    public boolean sandbox = false;
    public Region region = Region.NA;
    public String appUrl;

    public EndpointResolver(Context context, AppInfo appInfo) {
        region = ConnectManager.getRegion(context);
        if (appInfo != null) {
            appUrl = appInfo.f;
        }
    }

    public static void register(Service service, Stage stage, boolean sandbox, Region region, String url) {
        // Registering the same four values again replaces the earlier URL.
        String key = EndpointResolver.buildKey(service, stage, sandbox, region);
        endpointUrls.put(key, url);
        // Only concrete regions of the PANDA service enter the reverse table, so resolveRegion can
        // never yield AUTO.
        if (Region.AUTO != region && Service.PANDA == service) {
            regionsByHost.put(url, region);
        }
    }

    public static String buildKey(Service service, Stage stage, boolean sandboxEnabled, Region region) {
        // The key is the toString of each value joined by dots, with the sandbox flag written as
        // true or false.
        return String.format("%s.%s.%s.%s", service.toString(), stage.toString(), sandboxEnabled, region.toString());
    }

    public String getEndpoint() {
        // The resolved region is stored back into the field, so later calls skip resolution; a key
        // that was never registered yields null.
        if (Region.AUTO == region) {
            region = this.resolveRegion();
        }
        String key = buildKey(service, stage, sandbox, region);
        return endpointUrls.get(key);
    }

    public Region resolveRegion() {
        Region localRegion = Region.NA;
        try {
            if (appUrl != null) {
                // Look up the region registered for the host of the app URL
                String host = new URL(appUrl).getHost();
                Region hostRegion = regionsByHost.get("https://" + host);
                if (hostRegion != null) {
                    localRegion = hostRegion;
                }
            }
        } catch (MalformedURLException e) {}

        return localRegion;
    }
}
