/*
 * Stand-in for the legacy Places AutocompletePrediction (play-services-places, not served): one found place,
 * its id and its texts; the given style marks the whole primary/secondary/full text.
 */
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final String placeId, primary, secondary, full;

    AutocompletePrediction(String placeId, String primary, String secondary, String full) {
        this.placeId = placeId;
        this.primary = primary;
        this.secondary = secondary;
        this.full = full;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText(CharacterStyle style) {
        return styled(primary, style);
    }

    public CharSequence getSecondaryText(CharacterStyle style) {
        return styled(secondary, style);
    }

    public CharSequence getFullText(CharacterStyle style) {
        return styled(full, style);
    }

    private static CharSequence styled(String text, CharacterStyle style) {
        if (style == null || text == null) return text;
        SpannableString spannable = new SpannableString(text);
        // Google's predictions put the style only on the ranges that match the query, while this
        // stub spans the whole text, from 0 to its length.
        spannable.setSpan(CharacterStyle.wrap(style), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
