/*
 * Stand-in for Fotoapparat's (io.fotoapparat, not served) camera lens position.
 */
package io.fotoapparat.parameter;

public enum LensPosition {
    FRONT,
    BACK,
    EXTERNAL
}
