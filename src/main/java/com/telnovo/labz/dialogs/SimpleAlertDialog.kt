/*
 * Builds an alert whose title, message and up to three buttons all come from optional constructor
 * values, and applies them in init. Each button appears only when both its label and its callback
 * are given. An empty string counts the same as null.
 */
package com.telnovo.labz.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.telnovo.labz.R

class SimpleAlertDialog(
    context: Context,
    themeResId: Int = R.style.AlertDialogCustom,
    isCancelable: Boolean = false,
    val title: String? = null,
    val message: String? = null,
    val positiveBtn: String? = null,
    val onPositiveClick: ((dialog: DialogInterface) -> Unit)? = null,
    val negativeBtn: String? = null,
    val onNegativeClick: ((dialog: DialogInterface) -> Unit)? = null,
    val neutralBtn: String? = null,
    val neutralBtnClick: ((dialog: DialogInterface) -> Unit)? = null
) : AlertDialog(context, themeResId) {

    init {
        // A single flag controls both back-press cancelling and touch-outside cancelling.
        this.setCancelable(isCancelable)
        this.setCanceledOnTouchOutside(isCancelable)
        // A null or empty title adds no title; the same holds for the message on the next line.
        if (isNotNullOrEmpty(title)) this.setTitle(title)
        if (isNotNullOrEmpty(message)) this.setMessage(message)
        setBtnParams(BUTTON_POSITIVE, positiveBtn, onPositiveClick)
        setBtnParams(BUTTON_NEGATIVE, negativeBtn, onNegativeClick)
        setBtnParams(BUTTON_NEUTRAL, neutralBtn, neutralBtnClick)
    }

    private fun isBtnSet(
        btnTitle: String?,
        btnCallback: ((dialog: DialogInterface) -> Unit)?
    ): Boolean {
        return (isNotNullOrEmpty(btnTitle) && btnCallback != null)
    }

    private fun isNotNullOrEmpty(str: String?): Boolean {
        return (!(str == null || str.length == 0))
    }

    private fun setBtnParams(
        whichButton: Int,
        btnTitle: String?,
        btnCallback: ((dialog: DialogInterface) -> Unit)?
    ) {
        // For example, positiveBtn "OK" with a null onPositiveClick adds no positive button. The
        // listener drops the which argument and passes on only the dialog.
        if (isBtnSet(btnTitle, btnCallback)) this.setButton(
            whichButton,
            btnTitle,
            { dialogInterface, _ -> btnCallback?.invoke(dialogInterface) }
        )
    }
}
