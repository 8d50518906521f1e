// Stand-in for the test SDK's Localizer (common.tests.core, private, not served): the SDK's translation table is
// not available, so a key is shown as itself.
package common.tests.core.util;

public final class Localizer {
    private Localizer() {
    }

    public static String get(String key) {
        return key;
    }
}
