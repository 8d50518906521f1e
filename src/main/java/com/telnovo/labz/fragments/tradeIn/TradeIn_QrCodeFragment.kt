package com.telnovo.labz.fragments.tradeIn

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.zxing.WriterException
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.toPx
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment
import f.a.a.c

class TradeIn_QrCodeFragment : BaseFragment(){
    override fun initLayoutResource(): Int = R.layout.fragment_trade_in_qr

    override fun initListeners() {
    }

    override fun initObservers() {
    }

    override fun initViewModel() {
    }

    override fun initTexts() {
        val testmLabs = TestmLabz.getInstance()!!
        // Throws if hashTranslation is null or the key has no value.
        val htmlText = testmLabs.hashTranslation?.getTranslatedValue("trade_delivery_person_top")!!
        view!!.findViewById<TextView>(R.id.title).text = htmlText
    }

    override fun onBackClick(): Boolean = false

    private fun generateQrCode() {
        val testmLabs = TestmLabz.getInstance()!!
        // A null tradeInReportId is appended as the text "null".
        val uri = "https://partners.sample.example/v2/deliveryPersonController?order=" + testmLabs.tradeInReportId
        val bitmap = encodeAsBitmap(uri)
        Glide.with(this).load(bitmap).placeholder(R.drawable.ic_hamburger).into(view!!.findViewById<ImageView>(R.id.qrImage))
    }

    @Throws(WriterException::class)
    fun encodeAsBitmap(str: String?): Bitmap? {
        // The size is 200 passed through toPx, then truncated to Int.
        val qrCodeWriter = c(str, null,
                "TEXT_TYPE", 200.toPx.toInt())
        return qrCodeWriter.d()
    }

    /**
     * Rebuilt on every resume, so a changed tradeInReportId shows when the screen returns.
     */
    override fun onResume() {
        super.onResume()
        generateQrCode()
    }
}
