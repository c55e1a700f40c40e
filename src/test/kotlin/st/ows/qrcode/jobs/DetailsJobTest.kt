/*
 * Checks DetailsActivity under Robolectric as it is reached in three ways: scans stored with
 * RoomDbHelper.onInsert and opened from the History tab, a scan passed through
 * ScanFragment.openDetails, and a link made on the Create tab. For each screen the test reads the
 * fields and compares the drawn code. It then taps one action and inspects the result: the Intent
 * started, the clipboard, the Wi-Fi suggestions, the saved PNG or the deleted row. The Fragment
 * extensions click, clickEndIcon and started keep those taps short, and scanned builds a History
 * row whose code is computed from the fields its block set.
 */
package st.ows.qrcode.jobs

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.create.CreateFragment
import st.ows.qrcode.fragments.create.MyCardFragment
import st.ows.qrcode.fragments.history.HistoryCreateFragment
import st.ows.qrcode.fragments.history.HistoryFragment
import st.ows.qrcode.fragments.history.HistoryScanFragment
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

/** J22: DetailsActivity opened from a scan, a creation and history items, and each of its actions once. */
@RunWith(RobolectricTestRunner::class)
class DetailsJobTest {

    @Before
    fun setUp() = Host.prepare()


    /**
     * Clicks the view with this id inside the fragment's view; requireView throws if the fragment
     * has no view.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /** Taps the icon at the end of a text field. */
    private fun Fragment.clickEndIcon(layout: Int) =
        requireView().findViewById<View>(layout).findViewById<View>(com.google.android.material.R.id.text_input_end_icon)
            .also { assertTrue(it.isShown) }.performClick()

    /**
     * Takes the newest Intent from started(requireActivity()), which is the one started by the
     * action just tapped.
     */
    private fun Fragment.started(): Intent = started(requireActivity()).last()

    /**
     * createType and QR_CODE are set first so the block may override them, as the product does
     * with EAN_13. code is assigned from getCode only after fill, so it reflects the fields the
     * block set.
     */
    private fun scanned(type: ParsedResultType, fill: History.() -> Unit) =
        History().apply { createType = type.name; barcodeFormat = BarcodeFormat.QR_CODE.name; fill(); code = getCode }

    @Test
    fun detailsDrawTheCodeShowTheFieldsAndEachActionDoesItsWork() {
        // CALL_PHONE is granted up front because the contact's phone icon is later expected to
        // start ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // earlier scans, stored as the scan screens store them
        listOf(
            scanned(ParsedResultType.PRODUCT) { barcodeFormat = BarcodeFormat.EAN_13.name; text = "4006381333931" },
            scanned(ParsedResultType.WIFI) { ssId = "Cafe"; networkEncryption = "WPA"; password = "latte123" },
            scanned(ParsedResultType.TEL) { phone = "+15550110" },
            scanned(ParsedResultType.SMS) { phone = "+15550111"; message = "Hello" },
            scanned(ParsedResultType.ADDRESSBOOK) { code = "BEGIN:VCARD\nVERSION:3.0\nN:Roe;Dan;;;\nFN:Dan Roe\nTEL;TYPE=CELL:+15550112\nEND:VCARD" },
            scanned(ParsedResultType.CALENDAR) {
                // The compact start and end strings and the millisecond values describe the same
                // event. The insert Intent later must carry 1907487000000 as its begin time.
                title = "Standup"; location = "Room 4"; note = "Daily"; startEvent = "20300614T093000"; endEvent = "20300614T100000"
                startEventMilliseconds = 1907487000000; endEventMilliseconds = 1907489000000
            },
        ).forEach { RoomDbHelper.onInsert(it) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bar.selectedItemId = R.id.history
        idle()
        // The History pages live in HistoryFragment's child fragment manager. Both lists are
        // captured once and reused, so createList later reflects the link created on the Create
        // tab.
        val pages = main.supportFragmentManager.fragments.first { it is HistoryFragment }.childFragmentManager.fragments
        val scanList = pages.first { it is HistoryScanFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val createList = pages.first { it is HistoryCreateFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // Scrolls the scan list so the row at position has a holder, taps it and follows into
        // DetailsActivity. The test expects position 0 to be the product and position 5 the event,
        // matching the insert order above.
        fun openScan(position: Int): Fragment {
            scanList.scrollToPosition(position)
            idle()
            scanList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return follow(main, DetailsActivity::class.java)
        }

        // From a scan: the details screen saves it as history, shows it and sends the e-mail
        ScanFragment.openDetails(main, General().apply {
            createType = ParsedResultType.EMAIL_ADDRESS; email = "eve@example.com"; subject = "Hi"; message = "Body"
            code = "MATMSG:TO:eve@example.com;SUB:Hi;BODY:Body;;"; enumImplement = EnumImplement.SCAN
        })
        val email = follow(main, DetailsActivity::class.java)
        // The newest history row must be this scan, its code kept exactly, including the trailing
        // ;;.
        RoomDbHelper.historyItems!!.last().let { assertEquals("EMAIL_ADDRESS" to "MATMSG:TO:eve@example.com;SUB:Hi;BODY:Body;;", it.createType to it.code) }
        assertEquals(listOf("eve@example.com", "Hi", "Body"), listOf(R.id.edt_email, R.id.edt_subject, R.id.edt_content).map { email.text(it) })
        assertEquals("MATMSG:TO:eve@example.com;SUB:Hi;BODY:Body;;", email.drawnCode().text)
        email.click(R.id.ll_bottom_right)
        // The bottom-right action must turn the fields into a mailto URI that carries subject and
        // body as query parameters.
        assertEquals("mailto:eve@example.com?&subject=Hi&body=Body", email.started().dataString)

        // From history items: the product is drawn as its barcode and searched on the web
        val product = openScan(0)
        // The product keeps its stored EAN_13 format when drawn, rather than becoming a QR code.
        assertEquals(BarcodeFormat.EAN_13, product.drawnCode().barcodeFormat)
        product.click(R.id.ll_bottom_right)
        // The product number becomes the q parameter of a web search URI.
        assertEquals(Uri.parse("https://www.google.com/search?q=4006381333931"), product.started().data)

        // Wi-Fi: connecting asks to confirm the system notification, then suggests the network
        val wifi = openScan(1)
        assertEquals(listOf("Cafe", "latte123", "WPA"), listOf(R.id.edt_network_name, R.id.edt_password, R.id.edt_securiry_type).map { wifi.text(it) })
        assertEquals("WIFI:S:Cafe;T:WPA;P:latte123;H:false;", wifi.drawnCode().text)
        // Connecting shows a confirmation dialog first, and no suggestion may exist until its
        // positive button is pressed. single() then expects exactly one suggestion, carrying the
        // scanned SSID and password.
        wifi.click(R.id.ll_bottom_right)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val suggestion = (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).networkSuggestions.single()
        assertEquals("Cafe" to "latte123", suggestion.ssid to suggestion.passphrase)

        val tel = openScan(2)
        assertEquals("+15550110", tel.text(R.id.edt_phone_number))
        tel.click(R.id.ll_bottom_right)
        // A phone scan must open SHOW_OR_CREATE_CONTACT with a tel: URI holding the number as its
        // scheme-specific part.
        tel.started().let { assertEquals(listOf(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, "tel", "+15550110"), listOf(it.action, it.data!!.scheme, it.data!!.schemeSpecificPart)) }

        val sms = openScan(3)
        sms.click(R.id.ll_bottom_right)
        // The number travels in the sms: URI and the message in the sms_body extra.
        sms.started().let { assertEquals(listOf(Intent.ACTION_VIEW, "sms:+15550111", "Hello"), listOf(it.action, it.dataString, it.getStringExtra("sms_body"))) }

        // the contact's phone icon calls it
        val contact = openScan(4)
        assertEquals("+15550112", contact.text(R.id.edt_phone_number))
        // Uses the end icon of the phone field rather than the bottom action. With CALL_PHONE
        // granted, it must start ACTION_CALL.
        contact.clickEndIcon(R.id.text_input_phone_number)
        contact.started().let { assertEquals(Intent.ACTION_CALL to "tel:+15550112", it.action to it.dataString) }

        val event = openScan(5)
        assertEquals(listOf("Standup", "Room 4"), listOf(R.id.edt_title, R.id.edt_location).map { event.text(it) })
        event.click(R.id.ll_bottom_right)
        event.started().let {
            // The event must go to CalendarContract.Events as an insert, with its title and the
            // stored start milliseconds. getLongExtra's default of 0 would expose a missing begin
            // time.
            assertEquals(listOf(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI, "Standup", 1907487000000L),
                listOf(it.action, it.data, it.getStringExtra(CalendarContract.Events.TITLE), it.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)))
        }

        // From a creation: copy, share, save the PNG, open the link, delete it
        bar.selectedItemId = R.id.create
        idle()
        val tab = main.supportFragmentManager.fragments.first { it is CreateFragment }.requireView()
        // The link is typed and created from the same main activity. createList, taken from the
        // History tab earlier, must then count exactly this one creation.
        tab.findViewById<EditText>(R.id.edt_content).setText("https://example.org/menu")
        idle()
        tab.findViewById<View>(R.id.btn_create).performClick()
        val link = follow(main, DetailsActivity::class.java)
        assertEquals(1, createList.adapter!!.itemCount)
        assertEquals("https://example.org/menu", link.drawnCode().text)

        // The link field's end icon must copy the exact link as the clip's first item.
        link.clickEndIcon(R.id.text_input_link)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://example.org/menu", clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Share wraps an ACTION_SEND Intent holding EXTRA_TEXT inside a chooser, so the inner
        // Intent is read from EXTRA_INTENT.
        link.click(R.id.ll_bottom_left)
        link.started().let {
            val shared = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "https://example.org/menu"),
                listOf(it.action, shared.action, shared.getStringExtra(Intent.EXTRA_TEXT)))
        }

        // saving draws the PNG on a background thread, then says so
        link.click(R.id.iv_save_qr_to_local)
        // The test waits until the latest toast reads exactly this text before it looks for the
        // file.
        val saved = "Saved QRCode to Downloads folder"
        waitFor { ShadowToast.getTextOfLatestToast() == saved }
        assertEquals(saved, ShadowToast.getTextOfLatestToast())
        // Exactly one file must be in Downloads/QRCode, ending in .png. Decoding that image back
        // must give the link.
        val png = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "QRCode").listFiles()!!.single()
        assertTrue(png.name.endsWith(".png"))
        assertEquals("https://example.org/menu", BitmapFactory.decodeFile(png.path).code().text)

        // The open action starts ACTION_VIEW on the link itself.
        link.click(R.id.ll_bottom_right)
        link.started().let { assertEquals(Intent.ACTION_VIEW to "https://example.org/menu", it.action to it.dataString) }

        // Delete must remove the stored creation and finish the details activity. The History
        // create list captured earlier must then drop to zero items.
        link.click(R.id.iv_action_delete)
        idle()
        assertTrue(RoomDbHelper.getCreateItems()!!.isEmpty())
        assertTrue(link.requireActivity().isFinishing)
        assertEquals(0, createList.adapter!!.itemCount)
    }

    @Test
    fun recreatingTheDetailsOfAScanShowsThemOnceAndSavesTheScanOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        ScanFragment.openDetails(main, General().apply {
            createType = ParsedResultType.TEL; phone = "+15550120"; code = "tel:+15550120"; enumImplement = EnumImplement.SCAN
        })
        // build yields a controller so recreate can be called on DetailsActivity. Afterwards
        // history must still hold one row, so the restore must not store the scan again, and
        // single() requires exactly one fragment.
        val details = build(main, DetailsActivity::class.java)
        details.recreate()
        idle()
        assertEquals(1, RoomDbHelper.historyItems!!.size)
        assertEquals("+15550120", details.get().supportFragmentManager.fragments.single().text(R.id.edt_phone_number))
    }

    /** A scanned card with an address and a scanned X profile: each copy icon copies its own field; the card goes to the contacts with its whole address. */
    @Test
    fun copyIconsCopyTheirOwnFieldAndAddingACardKeepsItsAddress() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ScanFragment.openDetails(main, General().apply {
            createType = ParsedResultType.ADDRESSBOOK; enumImplement = EnumImplement.SCAN
            code = "BEGIN:VCARD\nVERSION:3.0\nN:Poe;Al;;;\nFN:Al Poe\nTEL;TYPE=CELL:+15550113\nADR;TYPE=WORK:;;2 Elm St;Springfield;;12345;USA\nEND:VCARD"
            // onParseVCard runs inside apply after code is set, so contact is parsed from this
            // vCard.
            contact = onParseVCard()
        })
        val card = follow(main, DetailsActivity::class.java)
        // A scanned contact must open in MyCardFragment.
        assertTrue(card is MyCardFragment)
        card.clickEndIcon(R.id.text_input_name)
        // The clip is compared with whatever the name field shows, not with a fixed string.
        assertEquals(card.text(R.id.edt_name), clipboard.primaryClip!!.getItemAt(0).text.toString())
        card.click(R.id.ll_bottom_right)
        // The postal extra joins the non-empty ADR parts with ", ". From ;;2 Elm
        // St;Springfield;;12345;USA the empty slots are dropped, leaving street, city, postal code
        // and country.
        assertEquals("2 Elm St, Springfield, 12345, USA", card.started().getStringExtra(ContactsContract.Intents.Insert.POSTAL))

        ScanFragment.openDetails(main, General().apply {
            createType = ParsedResultType.URI; url = "twitter://user?user_id=12345"; code = url; enumImplement = EnumImplement.SCAN
        })
        val x = follow(main, DetailsActivity::class.java)
        // The X field's copy icon must copy the URI that was given as url.
        x.clickEndIcon(R.id.text_input_x)
        assertEquals("twitter://user?user_id=12345", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
