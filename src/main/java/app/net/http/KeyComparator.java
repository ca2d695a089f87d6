/*
 * Orders map entries by their String keys in natural order; any other element type fails the
 * casts.
 */
package app.net.http;

import java.util.Comparator;
import java.util.Map;

public final class KeyComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        Map.Entry<String, String> o1 = (Map.Entry<String, String>) arg0;
        Map.Entry<String, String> o2 = (Map.Entry<String, String>) arg1;
        return o1.getKey().compareTo(o2.getKey());
    }
}
