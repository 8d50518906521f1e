/*
 * A floating action button that builds a circular FloatingActionMenu around itself with translated
 * share, terms and, on hardware builds, join-seller items. Item clicks go to onClick, which
 * reports the item's view id to the IFabListener and closes the menu. The menu's open and close
 * callbacks update isMenuOpen, swap the button icon between the open and closed drawables and
 * notify the listener. The drawables come from XML attributes or the setters, with built-in
 * resources used when both are absent.
 */
package com.telnovo.labz.utils.custom_views.fab_view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.custom_views.fab_view.fab_listener.IFabListener
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu
import com.telnovo.app.helpers.LoggingHelper

class FabView : AppCompatImageView,
    FloatingActionMenu.MenuStateChangeListener, View.OnClickListener {
    /**
     * Built at the end of init; null only if init throws before that.
     */
    var circleMenu: FloatingActionMenu? = null
    private var drawableClosed: Drawable? = null
    private var drawableOpen: Drawable? = null
    private var listener: IFabListener? = null
    /**
     * Tracks the state last reported by the menu callbacks, and isOpen reads it.
     */
    private var isMenuOpen = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    // Falls back to the given resource when no custom drawable was set
    private fun getFabDrawable(drawable: Drawable?, resourceBackup: Int): Drawable? {
        return if (drawable == null) {
            ContextCompat.getDrawable(context, resourceBackup)
        } else {
            drawable
        }
    }

    /**
     * Attributes are read first, so the styled drawables are in place before the menu can fire any
     * state callback.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        initAttributes(context, attrs)

        // Titles come from the app's translation object and stay null if it is unavailable. In
        // that case setText clears the label.
        val itemShareApp: FabItem =
            itemFab(context, R.id.itemShare, TestmLabz.instance?.getTranslation()?.share_app_fab_item_title, R.drawable.share_svg)
        val itemTerms: FabItem =
            itemFab(context, R.id.itemTerms, TestmLabz.instance?.getTranslation()?.terms_cond_fab_item_title, R.drawable.terms_icon)
        val itemJoinSellerRequest: FabItem =
            itemFab(context, R.id.itemJoinAdv, TestmLabz.instance?.getTranslation()?.add_business_fab_item_title, R.drawable.join_adv_icon_svg)

        itemShareApp.setOnClickListener(this)
        itemTerms.setOnClickListener(this)
        itemJoinSellerRequest.setOnClickListener(this)


        val lParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        itemShareApp.layoutParams = lParams
        itemTerms.layoutParams = lParams
        itemJoinSellerRequest.layoutParams = lParams

        // The cast throws ClassCastException if the view is inflated with a non-Activity context.
        // attachTo(this) anchors the menu to this button.
        val builder: FloatingActionMenu.Builder = FloatingActionMenu.Builder(context as android.app.Activity)
            .setStartAngle(210)
            .setEndAngle(160)
            .setRadius(context.resources.getDimensionPixelSize(R.dimen.radius_huge))
            .setStateChangeListener(this)
            .attachTo(this)



        builder.addSubActionView(itemShareApp)
        builder.addSubActionView(itemTerms)

        // The join-seller item is always built but is only added when the extras report
        // isHardware, so the menu has two or three items.
        TestmLabz.instance?.testmLabzExtras?.let { extras ->
            if (extras.isHardware) {
                builder.addSubActionView(itemJoinSellerRequest)
            }
        }

        circleMenu = builder.build()
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Missing attributes leave the drawables null, so getFabDrawable falls back to
            // fab_svg_closed or fab_svg_open.
            val arr = context.obtainStyledAttributes(attrs, R.styleable.FabView)
            drawableClosed = arr.getDrawable(R.styleable.FabView_closed_fab)
            drawableOpen = arr.getDrawable(R.styleable.FabView_open_fab)
        }
    }

    private fun itemFab(
        context: Context,
        i: Int,
        text: String?,
        icon: Int
    ): FabItem {
        val item = FabItem(context)
        item.setImgBackGround(R.drawable.bg_circle)
        item.setImageView(icon)
        item.setText(text)
        item.isClickable = true
        // This id is what onClick later passes to IFabListener.onClicked, for example
        // R.id.itemTerms.
        item.id = i
        return item
    }

    /**
     * Closing is skipped when the library reports the menu already closed, which avoids a
     * redundant close animation.
     */
    fun closeFab(animated: Boolean = true) {
        circleMenu?.let { cn ->
            if (cn.isOpen) {
                circleMenu?.close(animated)
            }
        }
    }

    /**
     * This is false whenever no menu exists. Otherwise it reflects the most recent onMenuOpened or
     * onMenuClosed callback.
     */
    val isOpen: Boolean
        get() = if (circleMenu != null) {
            isMenuOpen
        } else false

    override fun onClick(view: View?) {
        val integer = view?.id
        if (view != null) {
            LoggingHelper.e("TAG", view.id.toString() + " click")
            // view.id is never null here, so the !! cannot fail. The listener gets the click
            // before the menu starts closing.
            listener?.onClicked(integer!!)

            closeFab()
        }
    }

    /**
     * The library calls this on close. It resets the flag, restores the closed icon and then tells
     * the listener.
     */
    override fun onMenuClosed(menu: FloatingActionMenu?) {
        isMenuOpen = false
        setImageDrawable(
            getFabDrawable(
                drawableClosed,
                R.drawable.fab_svg_closed
            )
        )
        listener?.onClosed()

    }

    /**
     * The mirror of onMenuClosed for opening, using drawableOpen or fab_svg_open.
     */
    override fun onMenuOpened(menu: FloatingActionMenu?) {
        isMenuOpen = true
        setImageDrawable(
            getFabDrawable(
                drawableOpen,
                R.drawable.fab_svg_open
            )
        )
        listener?.onOpened()

    }

    fun openFab() {
        circleMenu?.let { cn ->
            if (!cn.isOpen) {
                circleMenu?.open(true)
            }
        }
    }

    /**
     * These setters take effect at the next open or close callback, not immediately.
     */
    fun setClosedDrawable(drawableClosed: Drawable?) {
        this.drawableClosed = drawableClosed
    }

    fun setListener(listener: IFabListener) {
        this.listener = listener
    }

    fun setOpenDrawable(drawableOpen: Drawable?) {
        this.drawableOpen = drawableOpen
    }

    /**
     * Uses the library's own isOpen rather than isMenuOpen, so it follows the menu even before a
     * callback has arrived.
     */
    fun toggleFab() {
        circleMenu?.let {
            if (it.isOpen) {
                it.close(true)
            } else {
                it.open(true)
            }
        }
    }
}
