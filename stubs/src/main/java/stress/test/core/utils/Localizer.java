// Stand-in for the stress-test SDK's Localizer (stress.test.core, private, not served): the SDK's translation
// table is not available, so a key is shown as itself.
package stress.test.core.utils;

public final class Localizer {
    private Localizer() {
    }

    public static String localize(String key) {
        return key;
    }
}
