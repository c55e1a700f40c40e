/*
 * Drives the History tab's Scan and Create pages through MainActivity under Robolectric. Each test
 * opens History and checks the page's empty warning. It then saves a row with RoomDbHelper, sends
 * the matching reload event and cycles pause and resume, and checks the single listed row and the
 * DetailsActivity intent that tapping it starts. The private helpers find the page inside
 * HistoryFragment's child manager, read the RecyclerView's attached rows, compare a row's icon and
 * capture the started intent's class, "type" and "feature" extras and its serialized General.
 * After each UI step, idle() flushes the main looper so posted work has run before anything is
 * asserted.
 */
package st.ows.qrcode.jobs

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.create.CreateFragment
import st.ows.qrcode.fragments.history.HistoryCreateFragment
import st.ows.qrcode.fragments.history.HistoryFragment
import st.ows.qrcode.fragments.history.HistoryScanFragment
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator

/** J23, J24: the History tab's Scan and Create pages. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {

    @Before
    fun setUp() = Host.prepare()

    /**
     * Looks up the page two levels down: first the single HistoryFragment, then its single child
     * of type T. single() throws if either is missing or duplicated, so callers must open History
     * (and, for the Create page, select its tab) and idle first.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): T =
        supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<T>().single()

    /** The rows a page's list shows (icon tv_icon, title tv_name, content tv_content). */
    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.recyclerview).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }


    /**
     * Compares drawables by ConstantState, because getDrawable returns a new Drawable on each
     * call, so identity would never match. A row with no drawable gives null, which compares false
     * instead of throwing.
     */
    private fun View.shows(icon: Int) =
        findViewById<ImageView>(R.id.tv_icon).drawable?.constantState == ContextCompat.getDrawable(context, icon)!!.constantState

    /** A scan saved as DetailsActivity saves it: History(general) from what BarcodeResultHandler parsed. */
    private fun scanned(url: String) = History(General().apply {
        code = url
        // The row is saved as a SCAN of a QR code with URI type. The test later expects the row's
        // YouTube title and icon to come from these values.
        createType = ParsedResultType.URI
        this.url = url
        enumImplement = EnumImplement.SCAN
        barcodeFormat = BarcodeFormat.QR_CODE.name
    })

    /** Taps a row and returns the activity it starts: its class, type and feature, and the General it carries. */
    private fun MainActivity.tap(row: View): Pair<List<String?>, General> {
        // nextStartedActivity pops the oldest recorded intent. Clearing first makes the one read
        // below the intent this click started, not one left over from setup.
        shadowOf(this).clearNextStartedActivities()
        row.performClick()
        // The click must start an activity. Otherwise intent is null and the next line fails, as
        // does the General cast if the "general" extra is missing.
        val intent = shadowOf(this).nextStartedActivity
        return listOf(intent.component?.className, intent.getStringExtra("type"), intent.getStringExtra("feature")) to
            intent.getSerializableExtra("general") as General
    }

    @Test
    fun scanPageShowsTheEmptyViewThenListsANewScanOnReloadAndOpensItsDetails() {
        // The controller is kept so that pause().resume() can later stand in for coming back from
        // DetailsActivity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Taps the bottom-bar History item. idle() then lets the fragment transaction commit
        // before page() searches for it.
        main.findViewById<View>(R.id.history).performClick()
        idle()

        val page = main.page<HistoryScanFragment>()
        // This same warning view is read again after the reload, so the page must keep its view
        // across pause and resume.
        val warning = page.requireView().findViewById<View>(R.id.layout_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(main.getString(R.string.no_scans_yet), warning.text(R.id.tv_title))
        assertEquals(emptyList<View>(), page.rows())

        // A scan: DetailsActivity saves it, asks the list to reload, and Back returns here
        RoomDbHelper.onInsert(scanned("https://www.youtube.com/x1"))
        Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
        controller.pause().resume()
        idle()

        assertEquals(View.GONE, warning.visibility)
        // single() requires exactly one attached row: the inserted scan.
        val row = page.rows().single()
        assertEquals(listOf(main.getString(R.string.youtube), "https://www.youtube.com/x1"), listOf(row.text(R.id.tv_name), row.text(R.id.tv_content)))
        assertEquals(true, row.shows(R.drawable.ic_youtube))
        val (opened, general) = main.tap(row)
        assertEquals(listOf(DetailsActivity::class.java.name, "HISTORY_SCAN", "YOUTUBE"), opened)
        assertEquals("https://www.youtube.com/x1", general.url)
    }

    @Test
    fun createPageEmptyLeadsToTheCreateTabThenListsTheCreationAndOpensDetails() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.history).performClick()
        idle()
        val tabs = main.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
            .requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tab index 1 is the Create page. Clicking the tab's view goes through the same path as a
        // user's tap.
        tabs.getTabAt(1)!!.view.performClick()
        idle()

        val page = main.page<HistoryCreateFragment>()
        val warning = page.requireView().findViewById<View>(R.id.layout_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(main.getString(R.string.create_your_first), warning.text(R.id.tv_title))
        assertEquals(emptyList<View>(), page.rows())
        // The empty page's submit button leaves History. The check requires CreateFragment to be
        // the only visible fragment in the activity's manager.
        warning.findViewById<View>(R.id.ll_submit).performClick()
        idle()
        assertEquals(listOf(CreateFragment::class.java), main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })

        // An e-mail created as EmailFragment saves it; DetailsActivity then asks the list to reload, and Back returns here
        RoomDbHelper.onInsert(Create().apply {
            barcodeFormat = BarcodeFormat.QR_CODE.name
            createType = ParsedResultType.EMAIL_ADDRESS.name
            email = "ann@example.com"
            subject = "Hi"
            message = "Hello"
            // getCode is read after the e-mail, subject and message are set, so the code is built
            // from them. Its expected value is the last assertion.
            code = getCode
        })
        Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
        controller.pause().resume()
        main.findViewById<View>(R.id.history).performClick()
        idle()

        assertEquals(View.GONE, warning.visibility)
        // The same page instance captured before the reload must now hold exactly one row.
        val row = page.rows().single()
        assertEquals(main.getString(R.string.email), row.text(R.id.tv_name))
        assertEquals(true, row.shows(R.drawable.ic_email))
        val (opened, general) = main.tap(row)
        assertEquals(listOf(DetailsActivity::class.java.name, "HISTORY_CREATE", "EMAIL"), opened)
        assertEquals("MATMSG:TO:ann@example.com;SUB:Hi;BODY:Hello;", general.code)
    }
}
