/*
 * Returns the first value listed under a header name, or null if absent or empty.
 */
package abbi.io.abbisdk;

import java.util.List;
import java.util.Map;

public class MapUtils {
    public static String getFirstValue(Map headers, String headerName) {
        return headers.get(headerName) != null && ((List) headers.get(headerName)).size() > 0 ? (String) ((List) headers.get(headerName)).get(0) : null;
    }
}
