/*
 * Click listener that runs the offers fragment's paymentOk navigation.
 */
package com.telnovo.labz.fragments

import android.view.View

internal class PaymentClickListener(private val fragment: OffersFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.paymentOk()
    }
}
