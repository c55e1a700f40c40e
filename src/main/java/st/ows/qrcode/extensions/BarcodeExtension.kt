/*
 * Maps each zxing-cpp reader format to a zxing BarcodeFormat, with one branch per enum entry;
 * zxing-cpp's DataBar names map to zxing's RSS names.
 */
package st.ows.qrcode.extensions

import com.google.zxing.BarcodeFormat
import zxingcpp.BarcodeReader

/**
 * zxing-cpp reader format -> zxing format (formats zxing lacks fall back to their nearest kin).
 */
fun cppFormatToJavaFormat(format: BarcodeReader.Format): BarcodeFormat {
    return when (format) {
        BarcodeReader.Format.AZTEC -> BarcodeFormat.AZTEC
        BarcodeReader.Format.CODABAR -> BarcodeFormat.CODABAR
        BarcodeReader.Format.CODE_39 -> BarcodeFormat.CODE_39
        BarcodeReader.Format.CODE_93 -> BarcodeFormat.CODE_93
        BarcodeReader.Format.CODE_128 -> BarcodeFormat.CODE_128
        BarcodeReader.Format.DATA_BAR -> BarcodeFormat.RSS_14
        BarcodeReader.Format.DATA_BAR_EXPANDED -> BarcodeFormat.RSS_EXPANDED
        BarcodeReader.Format.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
        BarcodeReader.Format.EAN_8 -> BarcodeFormat.EAN_8
        BarcodeReader.Format.EAN_13 -> BarcodeFormat.EAN_13
        BarcodeReader.Format.ITF -> BarcodeFormat.ITF
        BarcodeReader.Format.MAXICODE -> BarcodeFormat.MAXICODE
        BarcodeReader.Format.PDF_417 -> BarcodeFormat.PDF_417
        BarcodeReader.Format.UPC_A -> BarcodeFormat.UPC_A
        BarcodeReader.Format.UPC_E -> BarcodeFormat.UPC_E
        // MICRO_QR_CODE and NONE both come back as QR_CODE. Because the when must stay exhaustive
        // over the enum, any new Format entry needs its own branch here.
        BarcodeReader.Format.QR_CODE, BarcodeReader.Format.MICRO_QR_CODE, BarcodeReader.Format.NONE -> BarcodeFormat.QR_CODE
    }
}
