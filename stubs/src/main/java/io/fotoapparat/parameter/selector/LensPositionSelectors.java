/*
 * Stand-in for Fotoapparat's (io.fotoapparat, not served) lens selectors.
 */
package io.fotoapparat.parameter.selector;

import io.fotoapparat.parameter.LensPosition;

import java.util.Collection;

public class LensPositionSelectors {

    /** Selects the given lens position when the device has it. */
    public static SelectorFunction<Collection<LensPosition>, LensPosition> lensPosition(final LensPosition position) {
        return new SelectorFunction<Collection<LensPosition>, LensPosition>() {
            @Override
            public LensPosition select(Collection<LensPosition> available) {
                return available.contains(position) ? position : null;
            }
        };
    }
}
