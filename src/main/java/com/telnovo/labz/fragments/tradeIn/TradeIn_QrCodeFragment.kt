/*
 * Shows a translated heading and a QR code for the current trade-in report. On every resume it
 * builds a link from the report id and encodes it with ZXing into a square bitmap. Glide then
 * loads the bitmap into the image view, with a placeholder drawable.
 */
package com.telnovo.labz.fragments.tradeIn

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.extension.toPx
import com.telnovo.labz.extension.getTranslatedValue
import com.telnovo.labz.fragments.BaseFragment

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
        val htmlText = testmLabs.getHashTranslation().getTranslatedValue("trade_delivery_person_top")
        view!!.findViewById<TextView>(R.id.title).text = htmlText
    }

    override fun onBackClick(): Boolean = false

    private fun generateQrCode() {
        val testmLabs = TestmLabz.getInstance()!!
        // The link is rebuilt on each resume, so a changed report id appears the next time the
        // screen resumes.
        val uri = "https://partners.sample.example/v2/deliveryPersonController?order=" + testmLabs.getTradeInReportId()
        val bitmap = encodeAsBitmap(uri)
        Glide.with(this).load(bitmap).placeholder(R.drawable.ic_hamburger).into(view!!.findViewById<ImageView>(R.id.qrImage))
    }

    /**
     * WriterException is not caught in generateQrCode, so an encoding failure propagates out of
     * onResume.
     */
    @Throws(WriterException::class)
    fun encodeAsBitmap(str: String?): Bitmap? {
        // The same side length is used for the matrix and the bitmap, so each matrix cell maps to
        // exactly one pixel.
        val size = 200.toPx.toInt()
        val matrix = QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Set cells become black and the rest white. RGB_565 stores no alpha, and a 200-pixel side
        // means 40,000 setPixel calls.
        for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    override fun onResume() {
        super.onResume()
        // This runs after super.onResume, when the view exists, because generateQrCode reads it
        // through view!!.
        generateQrCode()
    }
}
