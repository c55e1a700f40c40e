/*
 * Encodes text with zxing's MultiFormatWriter and copies the resulting bit matrix into an
 * ARGB_8888 bitmap, one pixel per matrix cell.
 */
package st.ows.qrcode.fragments.scan.cpp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Draws the code of the contents into a bitmap: the color for set modules, white otherwise
 */
class BarcodeEncoder {

    @Throws(WriterException::class)
    fun encodeBitmap(
        context: Context,
        @ColorRes color: Int,
        contents: String,
        format: BarcodeFormat,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType, *>?
    ): Bitmap {
        // The matrix can differ from width by height, since zxing's 1-D writers widen it to fit
        // the code, so the bitmap takes the matrix's own size.
        val matrix = MultiFormatWriter().encode(contents, format, width, height, hints)
        val onColor = ContextCompat.getColor(context, color)
        // Pixels are row-major: with a width of 10, index 25 reads cell x 5, y 2.
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            if (matrix.get(index % matrix.width, index / matrix.width)) onColor else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
