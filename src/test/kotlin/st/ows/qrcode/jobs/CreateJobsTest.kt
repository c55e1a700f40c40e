/*
 * Drives the Create tab of MainActivity under Robolectric and checks that each way of making a
 * code ends with one stored row and a details screen that shows and draws that code. createTab
 * builds MainActivity, switches the bottom bar to the create item and returns the CreateFragment's
 * view. tapKind and openForm go one step further into a grid form, and pick works the two-step
 * date-then-time dialog. The kinds list pairs each EnumFeature with the steps a user takes, the
 * createType and code its stored row must carry, and the field texts the details screen must show.
 * The grid test walks that list in order against one shared tab, so the stored row count must grow
 * by exactly one per kind.
 */
package st.ows.qrcode.jobs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.Timepoint
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sh.tyy.wheelpicker.DatePickerView
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.creates.CreatesActivity
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.create.CreateFragment
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.Type

/** J5 (the Create tab's link field) and J6-J21 (each kind of the Create tab's grid). */
@RunWith(RobolectricTestRunner::class)
class CreateJobsTest {

    /**
     * Runs before every test; the single() and index + 1 row checks below assume no created or
     * history rows remain from an earlier test once this has run.
     */
    @Before
    fun setUp() = Host.prepare()

    /**
     * Returns the activity together with the Create tab's root view. first{} throws
     * NoSuchElementException if no CreateFragment is attached after the switch, and requireView
     * throws if that fragment has no view yet.
     */
    private fun createTab(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Selecting the create item must bring in a CreateFragment, and idle() runs before the
        // fragment list is searched.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.create
        idle()
        return main to main.supportFragmentManager.fragments.first { it is CreateFragment }.requireView()
    }

    /**
     * Puts text on the application's clipboard as a plain-text clip labelled "test". The paste
     * button and the CLIPBOARD kind both read it back.
     */
    private fun clipboard(text: String) =
        (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("test", text))

    @Test
    fun linkFieldEnablesWithTextPastesAndCreatesTheLinkQr() {
        val (main, tab) = createTab()
        val create = tab.findViewById<View>(R.id.btn_create)
        // With the link field still empty, create must be disabled; the paste below checks that an
        // empty clipboard keeps it that way.
        assertFalse(create.isEnabled)
        // nothing copied yet: paste leaves the field empty
        tab.findViewById<View>(R.id.btn_paste).performClick()
        idle()
        assertEquals("", tab.findViewById<EditText>(R.id.edt_content).text.toString())
        assertFalse(create.isEnabled)

        // Once the clipboard holds a link, paste must copy it verbatim into edt_content, and that
        // text alone must be enough to enable create.
        clipboard("https://example.org/menu")
        tab.findViewById<View>(R.id.btn_paste).performClick()
        idle()
        assertEquals("https://example.org/menu", tab.findViewById<EditText>(R.id.edt_content).text.toString())
        assertTrue(create.isEnabled)
        create.performClick()
        idle()

        // single() fails unless the click stored exactly one creation. The link must be kept with
        // createType URI and the pasted text unchanged as its code.
        val row = RoomDbHelper.getCreateItems()!!.single()
        assertEquals("URI" to "https://example.org/menu", row.createType to row.code)
        // follow is given the activity that launched DetailsActivity and yields a Fragment. Both
        // its edt_link field and the code read back from what it drew must equal the pasted text.
        val details = follow(main, DetailsActivity::class.java)
        assertEquals("https://example.org/menu", details.text(R.id.edt_link))
        assertEquals("https://example.org/menu", details.drawnCode().text)
    }

    /** One kind: the steps the user takes (create stays disabled until the last one), its row's type and code, what details show. */
    private class Kind(val feature: EnumFeature, val steps: List<(View) -> Unit>, val createType: String, val code: String, val shown: Map<Int, String>)

    /**
     * Identity helper that lets a lambda be written where a (View) -> Unit is expected, so every
     * entry in the kinds list reads the same way.
     */
    private fun step(block: (View) -> Unit) = block

    /**
     * A step that sets the EditText with this id under the form root. Setting the text must be
     * enough for the form to re-check its fields.
     */
    private fun type(id: Int, text: String) = step { it.findViewById<EditText>(id).setText(text) }

    /**
     * Built fresh on each call, in a fixed order that the grid test depends on. Expected codes are
     * exact strings. The WPA entry turns HomeNet and secret12 into
     * WIFI:S:HomeNet;T:WPA;P:secret12;H:false;, and selecting tab index 2 gives T:None with an
     * empty P. Calendar month 5 in pick becomes June (DTSTART 20300614). Both contact kinds expect
     * the details name with two spaces ("Ann  Lee") after one was typed.
     */
    private fun kinds(): List<Kind> = listOf(
        Kind(EnumFeature.TEXT, listOf(type(R.id.edt_text, "Hello QR")), "TEXT", "Hello QR", mapOf(R.id.edt_text to "Hello QR")),
        // the field fills itself from the clipboard half a second after the form opens
        Kind(EnumFeature.CLIPBOARD, listOf(step { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }),
            "TEXT", "Copied words", mapOf(R.id.edt_clipboard_id to "Copied words")),
        Kind(EnumFeature.WIFI, listOf(type(R.id.edt_network_name, "HomeNet"), type(R.id.edt_password, "secret12")),
            "WIFI", "WIFI:S:HomeNet;T:WPA;P:secret12;H:false;",
            mapOf(R.id.edt_network_name to "HomeNet", R.id.edt_password to "secret12", R.id.edt_securiry_type to "WPA")),
        // an open network needs no password
        Kind(EnumFeature.WIFI, listOf(step { it.findViewById<TabLayout>(R.id.tabLayout).let { tabs -> tabs.selectTab(tabs.getTabAt(2)) } },
            type(R.id.edt_network_name, "Guest")), "WIFI", "WIFI:S:Guest;T:None;P:;H:false;",
            mapOf(R.id.edt_network_name to "Guest", R.id.edt_securiry_type to "None")),
        Kind(EnumFeature.CONTACTS, listOf(type(R.id.edt_name, "Ann Lee"), type(R.id.edt_phone_number, "+15550100"), type(R.id.edt_email, "ann@example.com")),
            "ADDRESSBOOK", "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann;;;\nFN:Ann Lee\nTEL;TYPE=HOME:+15550100\nEMAIL;TYPE=HOME:ann@example.com\nURL:\nNOTE:\nBDAY:\nEND:VCARD",
            mapOf(R.id.edt_name to "Ann  Lee", R.id.edt_phone_number to "+15550100", R.id.edt_email to "ann@example.com")),
        Kind(EnumFeature.TEL, listOf(type(R.id.edt_phone_number, "+15550101")), "TEL", "tel:+15550101", mapOf(R.id.edt_phone_number to "+15550101")),
        Kind(EnumFeature.EMAIL, listOf(type(R.id.edt_email, "bob@example.com"), type(R.id.edt_subject, "Hi"), type(R.id.edt_content, "See you")),
            "EMAIL_ADDRESS", "MATMSG:TO:bob@example.com;SUB:Hi;BODY:See you;",
            mapOf(R.id.edt_email to "bob@example.com", R.id.edt_subject to "Hi", R.id.edt_content to "See you")),
        Kind(EnumFeature.SMS, listOf(type(R.id.edt_phone_number, "+15550102"), type(R.id.edt_text_message, "On my way")),
            "SMS", "smsto:+15550102:On my way", mapOf(R.id.edt_phone_number to "+15550102", R.id.edt_text_message to "On my way")),
        Kind(EnumFeature.MY_CARD, listOf(type(R.id.edt_name, "Cy Dee"), type(R.id.edt_phone_number, "+15550103"), type(R.id.edt_email, "cy@example.com"),
            type(R.id.edt_address, "1 Main St"), type(R.id.edt_note, "Hi"), type(R.id.edt_org, "Acme"), step { root ->
                // the birthday comes from the date picker sheet
                root.findViewById<View>(R.id.edt_birthday).performClick()
                // Searches from root.rootView rather than the form root, and single() requires
                // exactly one DatePickerView there. The month argument 4 comes out as 05, giving
                // BDAY:1990-05-17 and the shown 1990-05-17.
                root.rootView.all().filterIsInstance<DatePickerView>().single().setDate(1990, 4, 17)
                // This is the kind's last step, so create must stay disabled until this OK is
                // tapped. single() insists on exactly one Button whose text is exactly OK.
                root.rootView.all().filterIsInstance<Button>().single { it.text == "OK" }.performClick()
            }),
            "ADDRESSBOOK", "BEGIN:VCARD\nVERSION:3.0\nN:Dee;Cy;;;\nFN:Cy Dee\nTEL;TYPE=HOME:+15550103\nEMAIL;TYPE=HOME:cy@example.com\n" +
                "ADR;TYPE=WORK:;;1 Main St;;;;\nORG:Acme;\nURL:\nNOTE:Hi\nBDAY:1990-05-17\nEND:VCARD",
            mapOf(R.id.edt_name to "Cy  Dee", R.id.edt_address to "1 Main St", R.id.edt_org to "Acme", R.id.edt_birthday to "1990-05-17")),
        Kind(EnumFeature.CALENDAR, listOf(type(R.id.edt_title, "Launch"), type(R.id.edt_location, "Hall"), type(R.id.edt_note, "Bring slides"),
            step { pick(it, R.id.ll_start, 2030, 5, 14, 9, 30) }, step { pick(it, R.id.ll_end, 2030, 5, 14, 11, 0) }),
            "CALENDAR", "BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20300614T093000\nDTEND:20300614T110000\nLOCATION:Hall\nDESCRIPTION:Bring slides\nEND:VEVENT",
            mapOf(R.id.edt_title to "Launch", R.id.edt_location to "Hall", R.id.edt_start to "14 Jun 2030 09:30", R.id.edt_end to "14 Jun 2030 11:00")),
        Kind(EnumFeature.SPOTIFY, listOf(type(R.id.edt_artist_name, "Queen"), type(R.id.edt_song_name, "Bohemian")),
            "URI", "spotify:search:Queen:Bohemian", mapOf(R.id.edt_artist_name to "Queen", R.id.edt_song_name to "Bohemian")),
        Kind(EnumFeature.INSTAGRAM, listOf(type(R.id.edt_user_name, "qr.app")), "URI", "https://instagram.com/qr.app",
            mapOf(R.id.edt_user_name to "https://instagram.com/qr.app")),
        Kind(EnumFeature.YOUTUBE, listOf(type(R.id.edt_url, "dQw4w9WgXcQ")), "URI", "https://www.youtube.com/watch?v=dQw4w9WgXcQ",
            mapOf(R.id.edt_url to "https://www.youtube.com/watch?v=dQw4w9WgXcQ")),
        Kind(EnumFeature.FACEBOOK, listOf(type(R.id.edt_facebook_id, "qrapp")), "URI", "https://www.facebook.com/qrapp", mapOf(R.id.edt_facebook_id to "qrapp")),
        Kind(EnumFeature.PAYPAL, listOf(type(R.id.edt_paypal_id, "qrpay")), "URI", "https://www.paypal.me/qrpay",
            mapOf(R.id.edt_paypal_id to "https://www.paypal.me/qrpay")),
        Kind(EnumFeature.VIBER, listOf(type(R.id.edt_viber, "+15550104")), "URI", "viber://add?number=+15550104", mapOf(R.id.edt_viber to "+15550104")),
        Kind(EnumFeature.X, listOf(type(R.id.edt_x, "12345")), "URI", "twitter://user?user_id=12345", mapOf(R.id.edt_x to "12345")),
    )

    /** Opens the date picker from the given row, picks the day, then the time, as the user taps OK on each. */
    private fun pick(root: View, row: Int, year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // Clicking the row must add a DatePickerDialog under the tag Datepickerdialog to the
        // activity's fragment manager. The cast fails if another fragment holds that tag.
        root.findViewById<View>(row).performClick()
        idle()
        // FragmentManager.findFragment walks up from the form's view to its Fragment, and that
        // fragment's activity hosts the dialogs.
        val activity = FragmentManager.findFragment<Fragment>(root).requireActivity()
        val date = activity.supportFragmentManager.findFragmentByTag("Datepickerdialog") as DatePickerDialog
        // Sets the date directly. The month follows Calendar's zero-based numbering, so the
        // calendar kind's 5 becomes June (20300614).
        date.onDayOfMonthSelected(year, month, day)
        date.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        idle()
        // OK on the date dialog must open a time dialog under the same tag. The newest fragment
        // with that tag that is not the date dialog is taken, and last{} throws if none appeared.
        val time = activity.supportFragmentManager.fragments.last { it.tag == "Datepickerdialog" && it !== date }
        // Moves the radial picker to hour and minute on a 24-hour scale: Timepoint(9, 30) shows up
        // as T093000 in DTSTART and 09:30 on screen.
        time.requireView().findViewById<RadialPickerLayout>(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker).setTime(Timepoint(hour, minute))
        time.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        idle()
    }

    /** Taps the [feature] item of the Create tab's grid. */
    private fun tapKind(tab: View, feature: EnumFeature) {
        val grid = tab.findViewById<RecyclerView>(R.id.recyclerview)
        // Takes the first entry of Type().getList() whose categoryId matches, expecting the grid
        // to list items in that same order. A feature that is absent gives -1, and the !! lookup
        // below then throws.
        val position = Type().getList().indexOfFirst { it.categoryId == feature }
        // The scroll plus idle() gets the target position laid out.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, and
        // !! turns that into a failure.
        grid.scrollToPosition(position)
        idle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens the grid's [feature] form and returns its activity's controller. */
    private fun openForm(feature: EnumFeature): ActivityController<CreatesActivity> {
        val (main, tab) = createTab()
        tapKind(tab, feature)
        // build yields an ActivityController for the started CreatesActivity, so the caller can
        // recreate the form. follow, by contrast, yields only a fragment.
        return build(main, CreatesActivity::class.java)
    }

    @Test
    fun aRecreatedFormIsShownOnceAndStillCreates() {
        val form = openForm(EnumFeature.TEXT)
        // Robolectric's recreate() destroys and restores the activity. Afterwards single() demands
        // exactly one fragment, so the restored form must not be added twice.
        form.recreate()
        idle()
        val root = form.get().supportFragmentManager.fragments.single().requireView()
        root.findViewById<EditText>(R.id.edt_text).setText("After turning")
        idle()
        root.findViewById<View>(R.id.btnCreate).performClick()
        // The assertion runs straight after performClick with no idle() in between, so the row
        // must already be stored when the click returns.
        assertEquals("After turning", RoomDbHelper.getCreateItems()!!.single().code)
    }

    /** With no day or time picked, the event starts today, all day or at this hour; a zone where it is afternoon now tells a 12-hour clock apart. */
    @Test
    fun anEventWithNoDayPickedStartsTodayAtThisHour() {
        // The JVM-wide default zone is saved here and restored in finally, because setDefault
        // changes it for everything else running in this JVM.
        val zone = TimeZone.getDefault()
        // offset is the shift from UTC that makes local time 15:00 now. At 20:00 UTC it is (15 -
        // 20 + 24) % 24 = 19; since that is over 12 it becomes -5, and the format gives GMT-5.
        val offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", if (offset > 12) offset - 24 else offset)))
        try {
            val root = openForm(EnumFeature.CALENDAR).get().supportFragmentManager.fragments.single().requireView()
            val allDay = root.findViewById<View>(R.id.switch_all_day)
            // After this click edt_start must hold only today's date in d MMM yyyy form. After the
            // second click it must also carry the current hour.
            allDay.performClick()
            assertEquals(SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date()), root.text(R.id.edt_start))
            allDay.performClick()
            // substringBeforeLast(":") drops the minutes, so only the day and the 24-hour hour (15
            // in this zone) are compared. The minute may change between the two reads without
            // failing the test.
            assertEquals(SimpleDateFormat("d MMM yyyy HH", Locale.getDefault()).format(Date()), root.text(R.id.edt_start).substringBeforeLast(":"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun eachKindOfTheGridValidatesCreatesItsCodeAndShowsIt() {
        // The clipboard is filled before the tab is built, so the CLIPBOARD kind finds Copied
        // words when it fills itself 500 ms after its form opens.
        clipboard("Copied words")
        val (main, tab) = createTab()
        // All kinds share one MainActivity and one tab, and stored rows accumulate across
        // iterations. After the kind at index, the store must therefore hold index + 1 rows.
        kinds().forEachIndexed { index, kind ->
            tapKind(tab, kind.feature)
            // Following from main yields the form fragment that the grid tap started.
            val form = follow(main, CreatesActivity::class.java)
            val root = form.requireView()
            val create = root.findViewById<View>(R.id.btnCreate)
            // Create is checked before every step, not only the first, so no partial set of fields
            // may enable it.
            kind.steps.forEach { step ->
                assertFalse("${kind.feature}: create enabled before its fields are filled", create.isEnabled)
                step(root)
                idle()
            }
            assertTrue("${kind.feature}: create still disabled", create.isEnabled)
            create.performClick()
            idle()

            val rows = RoomDbHelper.getCreateItems()!!
            assertEquals(index + 1, rows.size)
            // Compares the newest row, with the feature's name as the failure message. The details
            // screen is then followed from the form's activity, which is the one that starts it.
            assertEquals(kind.feature.name, kind.createType to kind.code, rows.last().createType to rows.last().code)
            val details = follow(form.requireActivity(), DetailsActivity::class.java)
            // mapValues re-reads every expected field id from the details screen, so one failed
            // assertion shows all mismatched fields together.
            assertEquals(kind.feature.name, kind.shown, kind.shown.mapValues { details.text(it.key) })
            assertEquals(kind.feature.name, kind.code, details.drawnCode().text)
        }
    }
}
