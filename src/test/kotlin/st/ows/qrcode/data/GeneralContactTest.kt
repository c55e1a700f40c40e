/*
 * Builds vCards from Contacts with onCreateVCard and stores each one as the code of an ADDRESSBOOK
 * General. The tests read the cards back with onParseVCard, and a MeCard with onParseMeCard. They
 * check which fields survive the round trip, how the name is split, and which feature
 * typeAddressBook reports.
 */
package st.ows.qrcode.data

import com.google.zxing.client.result.ParsedResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.ows.qrcode.model.Address
import st.ows.qrcode.model.Contact
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.General

/** vCard/MeCard built from a Contact and parsed back into one. */
@RunWith(RobolectricTestRunner::class)
class GeneralContactTest {

    /**
     * Mimics a scan result by setting only the type and the raw code.
     */
    private fun scanned(code: String) = General().apply {
        createType = ParsedResultType.ADDRESSBOOK
        this.code = code
    }

    private fun vCard(address: Address) = General().apply {
        contact = Contact().apply {
            fullName = "John Paul Doe, Jr."
            company = "Acme"
            // The maps are nullable; with ?. a put does nothing when the Contact has no map.
            addresses?.put("WORK", address)
            phones?.put("HOME", "+100")
            emails?.put("HOME", "john@doe.com")
        }
    }.onCreateVCard()

    @Test
    fun vCardRoundTrip() {
        val code = vCard(Address().apply { street = "1 Main St"; city = "Springfield" })
        val general = scanned(code)
        val contact = general.onParseVCard()!!

        assertTrue(general.isVcard)
        assertEquals("John Paul Doe, Jr.", contact.fullName)
        // John Paul Doe, Jr. is split at the spaces and at the comma into given, middle, family
        // and suffix names.
        assertEquals(listOf("John", "Paul", "Doe", "Jr."),
            listOf(contact.givenName, contact.middleName, contact.familyName, contact.suffixesName))
        assertEquals("Acme", contact.company)
        assertEquals("+100", contact.phones?.get("HOME"))
        assertEquals("john@doe.com", contact.emails?.get("HOME"))
        assertEquals("1 Main St, Springfield", contact.addresses?.get("WORK")?.addressValue)
        // With an address present the card counts as MY_CARD; the next test gets CONTACTS when
        // every address part is empty.
        assertEquals(EnumFeature.MY_CARD, general.typeAddressBook)
    }

    @Test
    fun vCardWithAnEmptyAddressIsAPlainContact() {
        val code = vCard(Address().apply { street = ""; city = ""; region = ""; postalCode = ""; country = "" })
        assertFalse(code.contains("ADR"))
        val general = scanned(code)
        general.contact = general.onParseVCard()
        assertEquals(EnumFeature.CONTACTS, general.typeAddressBook)
    }

    @Test
    fun meCardIsParsed() {
        // A MeCard's N field is family then given, so Doe,John gives given name John and family
        // name Doe. The final ;; ends the card.
        val general = scanned("MECARD:N:Doe,John;TEL:+100;EMAIL:john@doe.com;ADR:1 Main St;;")
        val contact = general.onParseMeCard()!!

        assertFalse(general.isVcard)
        assertEquals("John" to "Doe", contact.givenName to contact.familyName)
        assertEquals("+100", contact.phones?.values?.single())
        assertEquals("john@doe.com", contact.emails?.values?.single())
        assertEquals("1 Main St", contact.addresses?.values?.single()?.addressValue)
        assertEquals(EnumFeature.MY_CARD, general.typeAddressBook)
    }
}
