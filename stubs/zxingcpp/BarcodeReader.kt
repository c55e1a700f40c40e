// Stand-in for the zxing-cpp Android reader (zxingcpp.BarcodeReader), which ships only native libraries
// that can't load on this JVM: it decodes for real by handing on to zxing core's MultiFormatReader.
package zxingcpp

import android.graphics.Bitmap
import android.graphics.Point
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import kotlin.math.roundToInt

class BarcodeReader {

    enum class Format {
        NONE, AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_BAR, DATA_BAR_EXPANDED, DATA_MATRIX, EAN_8, EAN_13,
        ITF, MAXICODE, PDF_417, QR_CODE, MICRO_QR_CODE, UPC_A, UPC_E
    }

    enum class ContentType { TEXT, BINARY }

    data class Position(
        val topLeft: Point,
        val topRight: Point,
        val bottomLeft: Point,
        val bottomRight: Point
    )

    data class Result(
        val format: Format,
        val bytes: ByteArray?,
        val text: String?,
        val contentType: ContentType,
        val position: Position
    )

    private val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }

    // Luminance from the Y plane; positions are given in the image's own (unrotated) coordinates
    fun read(image: ImageProxy): List<Result> {
        val plane = image.planes[0]
        val buffer = plane.buffer.duplicate()
        val width = image.width
        val height = image.height
        val luminance = ByteArray(width * height)
        for (y in 0 until height) {
            buffer.position(y * plane.rowStride)
            buffer.get(luminance, y * width, width)
        }
        return decode(luminance, width, height, image.imageInfo.rotationDegrees)
    }

    // Luminance from the bitmap's pixels
    fun read(bitmap: Bitmap): List<Result> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val luminance = RGBLuminanceSource(bitmap.width, bitmap.height, pixels).matrix
        return decode(luminance, bitmap.width, bitmap.height, 0)
    }

    // Turns the image upright (rotation clockwise: 0, 90, 180 or 270), decodes it and maps the points back
    private fun decode(luminance: ByteArray, width: Int, height: Int, rotation: Int): List<Result> {
        val degrees = (((rotation % 360) + 360) % 360).takeIf { it % 90 == 0 } ?: 0
        val upright = if (degrees == 0) luminance else ByteArray(luminance.size)
        if (degrees != 0) for (y in 0 until height) for (x in 0 until width) {
            when (degrees) {
                90 -> upright[x * height + (height - 1 - y)] = luminance[y * width + x]
                180 -> upright[(height - 1 - y) * width + (width - 1 - x)] = luminance[y * width + x]
                270 -> upright[(width - 1 - x) * height + y] = luminance[y * width + x]
            }
        }
        val uprightWidth = if (degrees == 90 || degrees == 270) height else width
        val uprightHeight = if (degrees == 90 || degrees == 270) width else height
        val source = PlanarYUVLuminanceSource(upright, uprightWidth, uprightHeight, 0, 0, uprightWidth, uprightHeight, false)
        val found = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            return emptyList()
        } finally {
            reader.reset()
        }
        val points = found.resultPoints.orEmpty().filterNotNull().map { p ->
            when (degrees) {
                90 -> Point(p.y.roundToInt(), (height - 1 - p.x).roundToInt())
                180 -> Point((width - 1 - p.x).roundToInt(), (height - 1 - p.y).roundToInt())
                270 -> Point((width - 1 - p.y).roundToInt(), p.x.roundToInt())
                else -> Point(p.x.roundToInt(), p.y.roundToInt())
            }
        }
        @Suppress("UNCHECKED_CAST")
        val segments = found.resultMetadata?.get(ResultMetadataType.BYTE_SEGMENTS) as? List<ByteArray>
        val bytes = segments?.fold(ByteArray(0)) { all, part -> all + part } ?: found.text?.toByteArray()
        // Gives at most one result per image, while zxing-cpp can report several codes found in
        // one image.
        return listOf(
            Result(
                format = format(found.barcodeFormat),
                bytes = bytes,
                text = found.text,
                contentType = if (found.text == null) ContentType.BINARY else ContentType.TEXT,
                position = position(found.barcodeFormat, points)
            )
        )
    }

    /**
     * Only formats that zxing core reads come out here, so MICRO_QR_CODE never appears, though
     * zxing-cpp does read Micro QR codes.
     */
    private fun format(format: BarcodeFormat): Format = when (format) {
        BarcodeFormat.RSS_14 -> Format.DATA_BAR
        BarcodeFormat.RSS_EXPANDED -> Format.DATA_BAR_EXPANDED
        else -> Format.values().firstOrNull { it.name == format.name } ?: Format.NONE
    }

    // QR: zxing gives bottomLeft, topLeft, topRight[, alignment]; 1-D: the two ends of the scanned line;
    // anything else: the bounding box of its points
    private fun position(format: BarcodeFormat, points: List<Point>): Position {
        val (topLeft, topRight, bottomLeft, bottomRight) = when {
            points.isEmpty() -> List(4) { Point() }
            format == BarcodeFormat.QR_CODE && points.size >= 3 -> listOf(
                points[1], points[2], points[0],
                Point(points[2].x + points[0].x - points[1].x, points[2].y + points[0].y - points[1].y)
            )
            points.size == 2 -> listOf(points[0], points[1], points[0], points[1])
            else -> {
                val left = points.minOf { it.x }
                val top = points.minOf { it.y }
                val right = points.maxOf { it.x }
                val bottom = points.maxOf { it.y }
                listOf(Point(left, top), Point(right, top), Point(left, bottom), Point(right, bottom))
            }
        }
        return Position(topLeft, topRight, bottomLeft, bottomRight)
    }
}
