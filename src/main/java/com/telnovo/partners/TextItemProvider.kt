package com.telnovo.partners

/** Where a view sits in its parent, each value a fraction of the parent's width or height. */
data class Bounds(val width: Double, val height: Double, val top: Double, val start: Double)

/** A text shown by TestScreenActivity: its words, colour (#RRGGBB), size in sp and place. */
data class TextSpec(val text: String, val color: String, val textSize: Int, val bounds: Bounds)

/** A button shown by TestScreenActivity: its label and place. */
data class ButtonSpec(val text: String, val bounds: Bounds)

/** The texts that TestScreenActivity lays out. */
object TextItemProvider {
    fun textSpecs(): List<TextSpec> = listOf(
        TextSpec("Test screen", "#000000", 24, Bounds(1.0, 0.1, 0.05, 0.0)),
        TextSpec("Top left", "#1565C0", 14, Bounds(0.5, 0.1, 0.2, 0.0)),
        TextSpec("Bottom right", "#C62828", 14, Bounds(0.5, 0.1, 0.85, 0.5))
    )
}
