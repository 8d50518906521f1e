/*
 * Configures a builder for an alert that cannot be cancelled and shows one string resource as its
 * message, by default the server error text. Creating and showing the dialog happen through the
 * inherited Builder methods.
 */
package com.telnovo.labz.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.telnovo.labz.R
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class ErrorLoginDialog(
    context: Context,
    themeResId: Int = R.style.AlertDialogCustom,
    message: Int = R.string.server_error_message
) : AlertDialog.Builder(context, themeResId) {

    init {
        val msg = context.resources.getString(message)
        this.setMessage(msg)
        this.setCancelable(false)
    }
}
