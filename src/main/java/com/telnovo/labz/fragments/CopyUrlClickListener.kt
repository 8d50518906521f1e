/*
 * Copies the offers view model's url to the system clipboard as plain text when the view is
 * clicked, then shows a short toast. The url is read at click time, and requireContext throws if
 * the fragment is detached.
 */
package com.telnovo.labz.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

internal class CopyUrlClickListener(private val fragment: OffersFragment) : View.OnClickListener {
    override fun onClick(v: View) {
            val url = fragment.viewModel.url

            val clipboard = ContextCompat.getSystemService(
                fragment.requireContext(),
                ClipboardManager::class.java
            )
            val clip = ClipData.newPlainText("copyed text", url)
            clipboard!!.setPrimaryClip(clip)
            Toast.makeText(fragment.requireContext(), "url was copied", Toast.LENGTH_SHORT).show()
    }
}
