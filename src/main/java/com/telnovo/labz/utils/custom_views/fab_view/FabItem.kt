/*
 * A LinearLayout that inflates the fab menu item layout into itself and exposes setters for the
 * item's icon, icon background and label. FabView creates one per menu entry and calls these
 * setters right after construction.
 */
package com.telnovo.labz.utils.custom_views.fab_view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telnovo.labz.R

class FabItem : LinearLayout {
    private var image: ImageView? = null
    private var text: TextView? = null
    private var root: View? = null
    private var contxt: Context? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        contxt = context
        // Passing this as the root attaches the inflated layout as children of the item.
        root = inflate(context, R.layout.item_fab_menu, this)
        // While the item has no parent, rootView is the item itself, so these lookups search the
        // children inflated above.
        image = rootView.findViewById(R.id.image)
        text = rootView.findViewById(R.id.text)
    }

    fun setImageView(resourceId: Int) {
        // contxt is set in init, so after construction this block always runs.
        contxt?.let {
            image?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    resourceId
                )
            )
        }
    }

    fun setImgBackGround(resourceId: Int) {
        contxt?.let {
            // JELLY_BEAN is API 16. Older versions only have the deprecated setBackgroundDrawable;
            // newer ones use the background property.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                image!!.setBackgroundDrawable(
                    ContextCompat.getDrawable(it, resourceId)
                )
            } else {
                image!!.background = ContextCompat.getDrawable(
                    it,
                    resourceId
                )
            }
        }
    }

    fun setText(value: String?) {
        // If the layout has no view with id text, the label is silently left unset.
        if (text != null) {
            text!!.text = value
        }
    }
}
