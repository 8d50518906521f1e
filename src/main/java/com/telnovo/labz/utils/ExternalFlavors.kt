/*
 * Lists the two external build flavor identifiers, REN and DYN.
 */
package com.telnovo.labz.utils

enum class ExternalFlavors {
    REN, DYN;
}
