/*
 * Stand-in for MaterialStyledDialogs' (com.github.javiersantos, not served) header styles.
 */
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON,
    HEADER_WITH_TITLE
}
