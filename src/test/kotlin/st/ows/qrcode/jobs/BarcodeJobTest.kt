/*
 * Drives the Scan tab's barcode flow from MainActivity. The button leads through GroupsActivity to
 * a BottomSheetFragment that takes the number. Blank input keeps search off. A text that no format
 * can encode gives a toast and neither stores a row nor opens DetailsActivity. A valid EAN-13 is
 * saved as a PRODUCT history row, and its details screen shows and draws it.
 */
package st.ows.qrcode.jobs

import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.activities.popup.BottomSheetFragment
import st.ows.qrcode.helper.RoomDbHelper

/** J4: the Scan tab's barcode button, the number sheet, and the product it opens. */
@RunWith(RobolectricTestRunner::class)
class BarcodeJobTest {

    @Before
    fun setUp() = Host.prepare()

    @Test
    fun aValidNumberIsSavedAsProductAndDrawnAnInvalidOneIsNotFound() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.llGenerateBarcode).performClick()
        val sheet = follow(main, GroupsActivity::class.java) as BottomSheetFragment
        val search = sheet.requireView().findViewById<View>(R.id.btn_search)
        val number = sheet.requireView().findViewById<EditText>(R.id.edt_barcode)
        assertFalse(search.isEnabled)
        number.setText("   ")
        idle()
        assertFalse(search.isEnabled)

        // Code 128 takes only ASCII, and no 2D format holds 4000 such letters
        number.setText("é".repeat(4000))
        idle()
        // Search is enabled for any non-blank text; whether the text can be encoded is only found
        // out on click.
        assertTrue(search.isEnabled)
        search.performClick()
        idle()
        assertEquals("No found", ShadowToast.getTextOfLatestToast())
        assertTrue(started(sheet.requireActivity()).none { it.component?.className == DetailsActivity::class.java.name })
        // The failed attempt stores nothing, so the single row checked below comes from the valid
        // number alone.
        assertTrue(RoomDbHelper.historyItems!!.isEmpty())

        // Thirteen digits: the weighted sum of the first twelve is 89, which gives check digit 1,
        // matching the last digit, so the number reads as EAN-13.
        number.setText("4006381333931")
        idle()
        search.performClick()
        idle()
        val row = RoomDbHelper.historyItems!!.single()
        // The row records the parsed type, the chosen format and the digits as its code.
        assertEquals(listOf("PRODUCT", "EAN_13", "4006381333931"), listOf(row.createType, row.barcodeFormat, row.code))
        val details = follow(sheet.requireActivity(), DetailsActivity::class.java)
        assertEquals("4006381333931", details.text(R.id.edt_text))
        val drawn = details.drawnCode()
        // The code drawn on the details screen must carry the same format and number that were
        // stored.
        assertEquals(BarcodeFormat.EAN_13 to "4006381333931", drawn.barcodeFormat to drawn.text)
    }
}
