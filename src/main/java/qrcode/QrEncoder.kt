package qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/**
 * Encodes text as a 512 x 512 barcode (the login screen's registration QR code) with ZXing.
 * Throws IllegalArgumentException for text the format cannot hold.
 */
class QrEncoder {
    fun encode(contents: String, format: BarcodeFormat): BitMatrix =
        try {
            MultiFormatWriter().encode(contents, format, SIZE, SIZE)
        } catch (e: com.google.zxing.WriterException) {
            throw IllegalArgumentException(e)
        }

    private companion object {
        const val SIZE = 512
    }
}
