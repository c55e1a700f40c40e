/*
 * Turns a zxing-cpp decode result into a zxing Java Result, lets ResultParser classify its
 * content, and fills a General record with the fields for that content type. The handler is a
 * function object called once per decoded barcode. It writes the four corner points into the
 * shared resultPoints reference, which showResult later receives. The fragment is only notified
 * while its isStop flag is false and the crop view finder is off. Setting isStop after the first
 * accepted result makes later calls skip the fragment. Each call returns a one-line text summary
 * of the barcode's format, content type and content.
 */
package st.ows.qrcode.fragments.scan

import android.graphics.PointF

import androidx.camera.core.ImageProxy

import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ISBNParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.TextParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult

import kotlin.jvm.internal.Ref

import st.ows.qrcode.extensions.cppFormatToJavaFormat
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.utils.Utils

import zxingcpp.BarcodeReader

/**
 * resultPoints is a mutable reference shared with the caller, so assigning its element here
 * publishes the corners outward. proxy may be null and is passed unchanged to showResult.
 */
internal class BarcodeResultHandler(
    private var resultPoints: Ref.ObjectRef<List<PointF>>,
    private val fragment: ScanResultListener,
    private val proxy: ImageProxy?
) : (BarcodeReader.Result) -> CharSequence {

    override fun invoke(result: BarcodeReader.Result): CharSequence {
        "Result text first ${result.text}".toLogConsole()
        "Result format type first ${result.format.name}".toLogConsole()
        // The corners are listed clockwise starting at top-left, so index 0 is the top-left point
        // read on the next line.
        resultPoints.element = listOf(
            result.position.topLeft,
            result.position.topRight,
            result.position.bottomRight,
            result.position.bottomLeft
        ).map { point -> PointF(point) }
        // Only the top-left corner becomes the single ResultPoint. A missing point falls back to
        // (0, 0).
        val resultPoint1 = ResultPoint(resultPoints.element?.get(0)?.x ?: 0f, resultPoints.element?.get(0)?.y ?: 0f)
        // The format is mapped to the Java BarcodeFormat enum so that ResultParser and the
        // barcodeFormat check below can use it.
        val zxingResult = Result(result.text, result.bytes, arrayOf(resultPoint1), cppFormatToJavaFormat(result.format))
        val parsedResult = ResultParser.parseResult(zxingResult)
        "Parse result 3 ${parsedResult.type}".toLogConsole()

        parsedResult?.apply {
            val general = General()
            general.code = zxingResult.text
            // Each branch sets createType and casts parsedResult to the subclass that ResultParser
            // produces for that type.
            when (parsedResult.type) {
                ParsedResultType.ADDRESSBOOK -> {
                    when {
                        general.isVcard -> {
                            general.contact = general.onParseVCard()
                        }
                        else -> {
                            general.contact = general.onParseMeCard()
                        }
                    }
                    general.createType = ParsedResultType.ADDRESSBOOK
                }
                ParsedResultType.EMAIL_ADDRESS -> {
                    general.createType = ParsedResultType.EMAIL_ADDRESS
                    val emailAddressResult = parsedResult as EmailAddressParsedResult
                    // Only the first recipient is kept. With no recipients, email stays null.
                    general.email = emailAddressResult.tos.firstOrNull()
                    general.subject = emailAddressResult.subject.orEmpty()
                    general.message = emailAddressResult.body.orEmpty()
                    Utils.Log(General::class.java, "Result address ${Gson().toJson(emailAddressResult)}")
                }
                ParsedResultType.PRODUCT -> {
                    general.createType = ParsedResultType.PRODUCT
                    val productResult = parsedResult as ProductParsedResult
                    // Product IDs, ISBNs and plain text all share the textProductIdIsbn field, and
                    // createType tells them apart.
                    general.textProductIdIsbn = productResult.productID.orEmpty()
                    Utils.Log(General::class.java, "Product ${Gson().toJson(productResult)}")
                }
                ParsedResultType.URI -> {
                    general.createType = ParsedResultType.URI
                    val uriResult = parsedResult as URIParsedResult
                    general.url = uriResult.uri.orEmpty()
                }
                ParsedResultType.WIFI -> {
                    general.createType = ParsedResultType.WIFI
                    val wifiResult = parsedResult as WifiParsedResult
                    general.hidden = wifiResult.isHidden
                    general.ssId = wifiResult.ssid.orEmpty()
                    general.networkEncryption = wifiResult.networkEncryption.orEmpty()
                    general.password = wifiResult.password.orEmpty()
                    Utils.Log(
                        General::class.java,
                        "method : ${wifiResult.networkEncryption} :${wifiResult.phase2Method}"
                    )
                }
                ParsedResultType.GEO -> {
                    general.createType = ParsedResultType.GEO
                    // Any exception here is swallowed. createType stays GEO, and fields assigned
                    // before the failure keep their values.
                    try {
                        val geoResult = parsedResult as GeoParsedResult
                        general.lat = geoResult.latitude
                        general.lon = geoResult.longitude
                        general.query = geoResult.query
                        // Removes the "q=" prefix, so a query of "q=cafe" is stored as "cafe".
                        general.query = general.query?.replace("q=", "")
                    } catch (e: Exception) {
                    }
                }
                ParsedResultType.TEL -> {
                    general.createType = ParsedResultType.TEL
                    val phoneResult = parsedResult as TelParsedResult
                    general.phone = phoneResult.number
                }
                ParsedResultType.SMS -> {
                    general.createType = ParsedResultType.SMS
                    val smsResult = parsedResult as SMSParsedResult
                    // numbers may be null. In that case, or when it is empty, phone stays null.
                    general.phone = smsResult.numbers?.firstOrNull()
                    general.message = smsResult.body.orEmpty()
                }
                ParsedResultType.CALENDAR -> {
                    general.createType = ParsedResultType.CALENDAR
                    val calendarResult = parsedResult as CalendarParsedResult

                    // The timestamps are turned into display strings here, and the raw millisecond
                    // values are stored as well further down.
                    var startEvent = Utils.getCurrentDatetimeEvent(calendarResult.startTimestamp)
                    var endEvent = Utils.getCurrentDatetimeEvent(calendarResult.endTimestamp)

                    general.title = calendarResult.summary.orEmpty()
                    general.description = calendarResult.description.orEmpty()
                    general.location = calendarResult.location.orEmpty()
                    general.startEvent = startEvent
                    general.endEvent = endEvent
                    general.startEventMilliseconds = calendarResult.startTimestamp
                    general.endEventMilliseconds = calendarResult.endTimestamp
                    Utils.Log(General::class.java, "$startEvent : $endEvent")

                }
                ParsedResultType.ISBN -> {
                    general.createType = ParsedResultType.ISBN
                    val isbnResult = parsedResult as ISBNParsedResult
                    general.textProductIdIsbn = isbnResult.isbn.orEmpty()
                    Utils.Log(General::class.java, "Result filter ${Gson().toJson(isbnResult)}")
                }
                else -> {
                    try {
                        Utils.Log(General::class.java, "Default value")
                        general.createType = ParsedResultType.TEXT
                        // The safe cast covers every type without its own branch. When the result
                        // is not a TextParsedResult, the raw decoded text is stored instead.
                        val textResult = parsedResult as? TextParsedResult
                        general.textProductIdIsbn = textResult?.text ?: zxingResult.text.orEmpty()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            general.enumImplement = EnumImplement.SCAN
            // QR_CODE is only a default and is replaced by the mapped format whenever that format
            // is non-null.
            general.barcodeFormat = BarcodeFormat.QR_CODE.name
            if (zxingResult.barcodeFormat != null) {
                general.barcodeFormat = zxingResult.barcodeFormat.name
            }
            // Once isStop is set, later frames still parse and log but no longer show, navigate or
            // beep.
            if (!fragment.isStop) {
                if (!fragment.isCropViewFinder()) {
                    fragment.showResult("", resultPoints.element, proxy)
                    fragment.doNavigation(general)
                    fragment.beepManager?.playBeepSoundAndVibrate()
                    // Set last, after navigation has been started, so the next decoded frame takes
                    // the skip path.
                    fragment.isStop = true
                }
            }
            Utils.Log(fragment.TAG, "Type result ${parsedResult.type}")
        }

        // Non-binary content is returned as its text. Binary content is shown as lowercase hex, so
        // bytes 0x0A and 0xFF become "0aff".
        return "${result.format} (${result.contentType}): ${if (result.contentType != BarcodeReader.ContentType.BINARY) result.text else result.bytes!!.joinToString("", transform = HexByteFormatter)}"
    }
}
