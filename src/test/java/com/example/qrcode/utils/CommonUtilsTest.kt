package com.example.qrcode.utils

import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    @Test
    fun qrCodeDecodesBackToItsText() {
        val text = "team:10086 群聊"
        val bitmap = CommonUtils.createQRCode(text, 248, 248)
        val pixels = IntArray(248 * 248)
        bitmap.getPixels(pixels, 0, 248, 0, 0, 248, 248)
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(248, 248, pixels))))
        assertEquals(text, decoded.text)
    }
}
