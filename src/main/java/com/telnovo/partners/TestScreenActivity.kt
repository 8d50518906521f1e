/*
 * Places text views inside container1, with positions and sizes given as fractions of the
 * container's size. The container has no size until it is laid out. So onCreate registers the
 * activity as a global layout listener, and the views are built in onGlobalLayout.
 * TextItemProvider supplies the specs. Each spec becomes a TextView paired with LayoutParams, and
 * that pair is added to the container.
 */
package com.telnovo.partners

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Button
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telnovo.app.R

class TestScreenActivity : AppCompatActivity(), OnGlobalLayoutListener {

    /**
     * lazy delays findViewById to first use, which comes after setContentView. Resolving it
     * earlier would find no view.
     */
    private val container: FrameLayout by lazy { findViewById<FrameLayout>(R.id.container1) }

    private fun createButtons(views: List<ButtonSpec>): List<Pair<Button, LayoutParams>> = emptyList()

    // Sizes and margins are fractions of the parent's size
    private fun createTextViews(views: List<TextSpec>, parentView: FrameLayout): List<Pair<TextView, LayoutParams>> {
        // For example, with a parent 1080 px wide, width 0.5 and start 0.1 give 540 px and a start
        // margin of 108 px; toInt truncates. parseColor throws on an unrecognised color string.
        return views.map {
            TextView(this@TestScreenActivity).apply {
                text = it.text
                setTextColor(Color.parseColor(it.color))
                // TextView treats this float as sp units.
                textSize = it.textSize.toFloat()
                gravity = Gravity.CENTER
            } to LayoutParams((it.bounds.width * parentView.width).toInt(), (it.bounds.height * parentView.height).toInt())
                .apply {
                    // FrameLayout places children without gravity at top-start, so these margins
                    // act as offsets from the container's top-left corner.
                    topMargin = (it.bounds.top * parentView.height).toInt(); marginStart =
                    (it.bounds.start * parentView.width).toInt()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test1)
        container.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // The listener is removed first so it fires only once. Later layout passes, including
        // those caused by addView, would otherwise add every text view again.
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        TextItemProvider.textSpecs().let { textSpecs -> createTextViews(textSpecs, container).forEach {
            container.addView(it.first, it.second) } }
        container.invalidate()
    }

    override fun onResume() {
        super.onResume()
    }
}
