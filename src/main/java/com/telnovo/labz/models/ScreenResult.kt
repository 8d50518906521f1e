/*
 * Declares an empty class with no fields, constructor arguments or behaviour.
 */
package com.telnovo.labz.models

class ScreenResult
