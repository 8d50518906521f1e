/*
 * Asks for a code in a dialog that cannot be cancelled and can be filled in ahead of time. It
 * passes the trimmed, non-empty text to onEnteredCode and then closes. onCreate inflates the
 * layout, makes the window focusable with the soft keyboard visible, fills in the field, and then
 * wires the listeners. Both the keyboard's Go action and the OK button lead to onClicked, which
 * does the checking.
 */
package com.telnovo.labz.dialogs

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telnovo.labz.R
import com.telnovo.labz.utils.hideKeyboard
import kotlinx.android.synthetic.main.dialog_custom_code.*

class LabzcodeDialog(
    context: Context,
    themeResId: Int = R.style.AlertDialogCustom,
    var keyCode: String? = null,
    val onEnteredCode: (code: String) -> Unit
) : AlertDialog(context, themeResId) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun initCodeKey() {
        codeInput.requestFocus()
        // A null or empty keyCode leaves the field blank, with focus still in it.
        if (keyCode != null && keyCode!!.isNotEmpty())
            codeInput.setText(keyCode, TextView.BufferType.EDITABLE)
    }

    private fun initListener() {
        codeInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO)
                    onClicked()
                // Returning false lets the default editor-action handling go on, even after
                // onClicked has run.
                return false
            }
        })
        okBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClicked()
            }
        })

    }

    private fun onClicked() {
        // Trimming means input of only spaces counts as empty and shows the error instead of
        // calling back. For example, " AB12 " is delivered as "AB12".
        val code = codeInput.text.toString().trim()
        if (code.isNotEmpty()) {
            codeContainer.hideKeyboard()
            // The callback runs before dismiss, so it sees the dialog still open.
            onEnteredCode(code)
            dismiss()
        } else
            codeInput.error = context.resources.getString(R.string.cannot_be_empty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_code)
        // Let the dialog take focus so the soft keyboard can be shown
        this.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        this.window?.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE)
        initCodeKey()
        initListener()
    }
}
