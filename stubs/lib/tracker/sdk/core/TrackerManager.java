package lib.tracker.sdk.core;

/**
 * Stands in for the event-tracking (analytics) SDK, which is not served: a singleton that is
 * initialised once at app start and reports nothing anywhere.
 */
public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();
    public boolean initialized;

    public static TrackerManager getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }
}
