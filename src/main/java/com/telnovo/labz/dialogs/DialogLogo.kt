/*
 * Shows a dialog that cannot be cancelled and plays a looping Lottie animation on a transparent
 * background, sized to half the screen width. onCreate inflates the layout, binds the animation
 * view, adjusts the window and only then starts playback.
 */
package com.telnovo.labz.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.utils.playAnimationLottie

class DialogLogo(
    context: Context, themeResId: Int = R.style.AlertDialogCustom
) : AlertDialog(context, themeResId) {

    lateinit var lotti_animation: LottieAnimationView

    private fun setViews() {
        // The !! throws if the inflated layout has no view with this id, so this must run after
        // setContentView.
        lotti_animation = findViewById<LottieAnimationView>(R.id.lotti_animation)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_app_logo)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setViews()
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = TestmLabz.instance!!.application.resources.displayMetrics
            // On a screen 1080 px wide this gives 540 px. toInt truncates, so an odd width such as
            // 1081 px also gives 540.
            val width = (displayMetrics.widthPixels * 0.5).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        lotti_animation.playAnimationLottie("generic_loader", true)
    }
}
