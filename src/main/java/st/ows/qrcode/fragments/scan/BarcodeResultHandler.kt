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
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.utils.Utils

import zxingcpp.BarcodeReader

internal class BarcodeResultHandler(
    private var resultPoints: Ref.ObjectRef<List<PointF>>,
    private val fragment: ScanResultListener,
    private val proxy: ImageProxy?
) : (BarcodeReader.Result) -> CharSequence {

    override fun invoke(result: BarcodeReader.Result): CharSequence {
        "Result text first ${result.text}".toLogConsole()
        "Result format type first ${result.format.name}".toLogConsole()
        resultPoints.element = listOf(
            result.position.topLeft,
            result.position.topRight,
            result.position.bottomRight,
            result.position.bottomLeft
        ).map { point -> PointF(point) }
        val resultPoint1 = ResultPoint(resultPoints.element?.get(0)?.x ?: 0f, resultPoints.element?.get(0)?.y ?: 0f)
        val r = Result(result.text, result.bytes, arrayOf(resultPoint1), cppFormatToJavaFormat(result.format))
        val parsedResult = ResultParser.parseResult(r)
        "Parse result 3 ${parsedResult.type}".toLogConsole()

        parsedResult?.apply {
            val kClass = General::class
            val create = when (kClass) {
                General::class -> General()
                else -> {
                    Create() as General
                }
            }
            val general = ResultParser.parseResult(r)
            create.code = r.text
            when (general.type) {
                ParsedResultType.ADDRESSBOOK -> {
                    when {
                        create.isVcard -> {
                            create.contact = create.onParseVCard()
                        }
                        else -> {
                            create.contact = create.onParseMeCard()
                        }
                    }
                    create.createType = ParsedResultType.ADDRESSBOOK
                }
                ParsedResultType.EMAIL_ADDRESS -> {
                    create.createType = ParsedResultType.EMAIL_ADDRESS
                    val emailAddressResult = general as EmailAddressParsedResult
                    create.email = emailAddressResult.tos.firstOrNull()
                    create.subject = emailAddressResult.subject.orEmpty()
                    create.message = emailAddressResult.body.orEmpty()
                    Utils.Log(kClass.java, "Result address ${Gson().toJson(emailAddressResult)}")
                }
                ParsedResultType.PRODUCT -> {
                    create.createType = ParsedResultType.PRODUCT
                    val productResult = general as ProductParsedResult
                    create.textProductIdIsbn = productResult.productID.orEmpty()
                    Utils.Log(kClass.java, "Product ${Gson().toJson(productResult)}")
                }
                ParsedResultType.URI -> {
                    create.createType = ParsedResultType.URI
                    val uriResult = general as URIParsedResult
                    create.url = uriResult.uri.orEmpty()
                }
                ParsedResultType.WIFI -> {
                    create.createType = ParsedResultType.WIFI
                    val wifiResult = general as WifiParsedResult
                    create.hidden = wifiResult.isHidden
                    create.ssId = wifiResult.ssid.orEmpty()
                    create.networkEncryption = wifiResult.networkEncryption.orEmpty()
                    create.password = wifiResult.password.orEmpty()
                    Utils.Log(
                        kClass.java,
                        "method : ${wifiResult.networkEncryption} :${wifiResult.phase2Method}"
                    )
                }
                ParsedResultType.GEO -> {
                    create.createType = ParsedResultType.GEO
                    try {
                        val geoResult = general as GeoParsedResult
                        create.lat = geoResult.latitude
                        create.lon = geoResult.longitude
                        create.query = geoResult.query
                        create.query = create.query?.replace("q=", "")
                    } catch (e: Exception) {
                    }
                }
                ParsedResultType.TEL -> {
                    create.createType = ParsedResultType.TEL
                    val phoneResult = general as TelParsedResult
                    create.phone = phoneResult.number
                }
                ParsedResultType.SMS -> {
                    create.createType = ParsedResultType.SMS
                    val smsResult = general as SMSParsedResult
                    create.phone = smsResult.numbers?.firstOrNull()
                    create.message = smsResult.body.orEmpty()
                }
                ParsedResultType.CALENDAR -> {
                    create.createType = ParsedResultType.CALENDAR
                    val calendarResult = general as CalendarParsedResult

                    var startEvent = Utils.getCurrentDatetimeEvent(calendarResult.startTimestamp)
                    var endEvent = Utils.getCurrentDatetimeEvent(calendarResult.endTimestamp)

                    create.title = calendarResult.summary.orEmpty()
                    create.description = calendarResult.description.orEmpty()
                    create.location = calendarResult.location.orEmpty()
                    create.startEvent = startEvent
                    create.endEvent = endEvent
                    create.startEventMilliseconds = calendarResult.startTimestamp
                    create.endEventMilliseconds = calendarResult.endTimestamp
                    Utils.Log(kClass.java, "$startEvent : $endEvent")

                }
                ParsedResultType.ISBN -> {
                    create.createType = ParsedResultType.ISBN
                    val isbnResult = general as ISBNParsedResult
                    create.textProductIdIsbn = isbnResult.isbn.orEmpty()
                    Utils.Log(kClass.java, "Result filter ${Gson().toJson(isbnResult)}")
                }
                else -> {
                    try {
                        Utils.Log(kClass.java, "Default value")
                        create.createType = ParsedResultType.TEXT
                        val textResult = general as? TextParsedResult
                        create.textProductIdIsbn = textResult?.text ?: r.text.orEmpty()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            create.enumImplement = EnumImplement.SCAN
            create.barcodeFormat = BarcodeFormat.QR_CODE.name
            if (r.barcodeFormat != null) {
                create.barcodeFormat = r.barcodeFormat.name
            }
            if (!fragment.isStop) {
                if (!fragment.isCropViewFinder()) {
                    fragment.showResult("", resultPoints.element, proxy)
                    fragment.doNavigation(create)
                    fragment.beepManager?.playBeepSoundAndVibrate()
                    fragment.isStop = true
                }
            }
            Utils.Log(fragment.TAG, "Type result ${parsedResult.type}")
        }

        return "${result.format} (${result.contentType}): ${if (result.contentType != BarcodeReader.ContentType.BINARY) result.text else result.bytes!!.joinToString("", transform = HexByteFormatter)}"
    }
}
