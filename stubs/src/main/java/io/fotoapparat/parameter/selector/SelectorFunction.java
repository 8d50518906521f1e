/*
 * Stand-in for Fotoapparat's (io.fotoapparat, not served) selector: picks one of the available options,
 * or null when none fits.
 */
package io.fotoapparat.parameter.selector;

public interface SelectorFunction<Input, Output> {
    Output select(Input input);
}
