/*
 * Shows a full-screen list of cities that cannot be cancelled. Tapping a row stores that city in
 * chosenCity and dismisses the dialog. onCreate inflates the layout, stretches the window over the
 * whole screen with no dim behind it, then attaches the adapter. A dismiss listener can read
 * chosenCity to learn the pick.
 */
package com.telnovo.labz.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnovo.labz.R
import com.telnovo.labz.adapters.CitiesAdapter
import com.telnovo.labz.models.CitiesModel
import kotlinx.android.synthetic.main.dialog_city_picker.*
import partners.sdk.app.AppConfig

class PickerCityDialog(
    context: Context,
    val listCities: List<CitiesModel>,
    themeResId: Int = R.style.AlertDialogCustom
) : AlertDialog(context, themeResId) {

    /**
     * Stays null until a row is tapped. It is set before dismiss, so dismiss listeners already see
     * the chosen city.
     */
    var chosenCity: CitiesModel? = null

    private fun setFullScreenDialog() {
        if (window != null) {
            // Both dimensions use MATCH_PARENT, so the window fills the screen instead of the
            // usual dialog size.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window!!.setBackgroundDrawable(AppConfig.getApplication().resources.getDrawable(R.color.trans))
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // From Android P on, FLAG_LAYOUT_NO_LIMITS lets the window's layout extend beyond the
            // screen's normal bounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                );
            }
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
        }
    }

    private fun setRecyclerView() {
        val adapter = CitiesAdapter(listCities, { city ->
            chosenCity = city
            dismiss()
        })

        picker.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
            // This tells the RecyclerView that changes in adapter contents do not change its own
            // size, which skips relayout of the list container.
            setHasFixedSize(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_city_picker)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setFullScreenDialog()
        setRecyclerView()
    }
}
