package st.ows.qrcode.data

import com.google.zxing.client.result.ParsedResultType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.General

/** The code text each kind of created code holds; the details screen (General) rebuilds the same text. */
@RunWith(RobolectricTestRunner::class)
class CreateCodeTest {

    private fun create(type: ParsedResultType, fill: Create.() -> Unit) =
        Create().apply { createType = type.name }.apply(fill)

    private fun assertCode(expected: String, create: Create) {
        assertEquals(expected, create.getCode)
        assertEquals(expected, General(create).getCode)
    }

    @Test
    fun eachKindBuildsItsFormat() {
        assertCode("WIFI:S:Home;T:WPA;P:secret;H:false;", create(ParsedResultType.WIFI) {
            ssId = "Home"; networkEncryption = "WPA"; password = "secret"
        })
        assertCode("MATMSG:TO:a@b.com;SUB:Hi;BODY:Hello;", create(ParsedResultType.EMAIL_ADDRESS) {
            email = "a@b.com"; subject = "Hi"; message = "Hello"
        })
        assertCode("smsto:+100:Hello", create(ParsedResultType.SMS) { phone = "+100"; message = "Hello" })
        assertCode("tel:+100", create(ParsedResultType.TEL) { phone = "+100" })
        assertCode(
            "BEGIN:VEVENT\nSUMMARY:Meeting\nDTSTART:20250102T100000\nDTEND:20250102T110000\n" +
                "LOCATION:Office\nDESCRIPTION:Bring notes\nEND:VEVENT",
            create(ParsedResultType.CALENDAR) {
                title = "Meeting"; startEvent = "20250102T100000"; endEvent = "20250102T110000"
                location = "Office"; note = "Bring notes"
            })
        assertCode("5901234123457", create(ParsedResultType.PRODUCT) { text = "5901234123457" })
    }
}
