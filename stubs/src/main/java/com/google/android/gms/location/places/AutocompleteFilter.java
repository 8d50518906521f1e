/*
 * Stand-in for the legacy Places AutocompleteFilter (play-services-places, not served): the shop form passes
 * none, so GeoDataApi takes no filter into account.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
