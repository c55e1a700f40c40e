/*
 * Checks the Settings screen reached from MainActivity's settings button. GroupsActivity hosts
 * SettingsFragment, whose child preference fragment lists the items, and a BottomSheetFragment
 * shows either the language list or the rate-us form. The language test picks French and expects
 * Pref to store it, the sheet to close, and both MainActivity and GroupsActivity to be recreated
 * in that locale. The other test checks the version line and item titles, and that tapping share
 * or privacy policy starts no activity and opens no sheet. It also checks that rate-us enables
 * submit only after a star is picked and then asks the in-app review flow.
 */
package st.ows.qrcode.jobs

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.settings.SettingsFragment
import st.ows.qrcode.utils.Pref
import st.ows.qrcode.views.MyPreference

/** J25, J26: the Settings screen, its language sheet and its rate-us sheet. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Before
    fun setUp() = Host.prepare()

    /** Taps MainActivity's settings button and builds the GroupsActivity it starts. */
    private fun MainActivity.openSettings(): ActivityController<GroupsActivity> {
        findViewById<View>(R.id.iv_action_settings).performClick()
        // Builds GroupsActivity from the exact intent the settings button started.
        val groups = Robolectric.buildActivity(GroupsActivity::class.java, shadowOf(this).nextStartedActivity).setup()
        idle()
        return groups
    }

    /**
     * The preferences live in a fragment nested in SettingsFragment's child manager, and exactly
     * one of each is required.
     */
    private fun GroupsActivity.preferences() =
        supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<SettingsFragment.SettingsFragmentPreference>().single()

    /**
     * Only attached children are returned, so rows scrolled off screen are not included.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }


    private fun GroupsActivity.tapItem(title: Int) {
        // Finds the row whose title matches. single() fails if the item is off screen or its title
        // appears twice.
        preferences().listView.rows().single { it.text(android.R.id.title) == getString(title) }.performClick()
        idle()
    }


    @Test
    fun languageSheetMarksTheCurrentOneChoosingOneStoresItAndRecreatesTheScreensInIt() {
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val groupsController = main.openSettings()
        // MainActivity is sent to the background as when Settings is open. Its recreation is later
        // checked through the controller.
        mainController.pause().stop()
        val groups = groupsController.get()
        val language = groups.preferences().findPreference<MyPreference>(groups.getString(R.string.key_language))!!
        assertEquals("English", language.summary)

        groups.tapItem(R.string.language)
        val sheet = groups.sheet()!!.requireView()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layout_localize).visibility)
        val list = sheet.findViewById<View>(R.id.layout_localize).findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter holds 35 languages, but only some rows are attached at a time.
        assertEquals(35, list.adapter!!.itemCount)
        // After scrolling to position 8 and idling, the attached rows must include both English
        // and French for the checks below.
        list.scrollToPosition(8)
        idle()
        val rows = list.rows()
        assertEquals(listOf("English"), rows.filter { it.findViewById<RadioButton>(R.id.radio_).isChecked }.map { it.text(R.id.tv_name) })

        rows.single { it.text(R.id.tv_name) == "French" }.performClick()
        idle()
        // Choosing a row stores both the language code and its display name.
        assertEquals(listOf("fr", "French"), listOf(Pref.localizeCode, Pref.localizeName))
        assertEquals("French", language.summary)
        assertNull(groups.sheet())
        // assertNotSame shows that the controller now holds a new MainActivity, that is, the
        // activity was recreated.
        assertNotSame(main, mainController.get())
        assertEquals("fr", mainController.get().resources.configuration.locales[0].language)
        assertNotSame(groups, groupsController.get())
        assertEquals("fr", groupsController.get().resources.configuration.locales[0].language)
        // The recreated GroupsActivity's language item must also show French.
        assertEquals("French", groupsController.get().preferences().findPreference<MyPreference>(groups.getString(R.string.key_language))!!.summary)
    }

    @Test
    fun settingsListsItsItemsAndVersionRateUsOpensTheSheetAndSubmittingAsksTheReviewFlow() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val groups = main.openSettings().get()
        val screen = groups.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single().requireView()
        assertEquals("${groups.getString(R.string.version)} 1.39", screen.text(R.id.tv_version))
        assertEquals(
            listOf(R.string.language, R.string.share_with_friends, R.string.rate_us, R.string.privacy_policy).map { groups.getString(it) },
            groups.preferences().listView.rows().map { it.text(android.R.id.title) }
        )

        // Clears earlier intents so that the null check below proves the share and privacy taps
        // started nothing.
        shadowOf(groups).clearNextStartedActivities()
        groups.tapItem(R.string.share_with_friends)
        groups.tapItem(R.string.privacy_policy)
        assertNull(groups.sheet())
        assertNull(shadowOf(groups).nextStartedActivity)

        groups.tapItem(R.string.rate_us)
        val sheet = groups.sheet()!!
        val rate = sheet.requireView().findViewById<View>(R.id.layout_rate_us)
        assertEquals(View.VISIBLE, rate.visibility)
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.layout_localize).visibility)
        val submit = rate.findViewById<View>(R.id.btn_create)
        // Submit stays disabled until a star is picked.
        assertFalse(submit.isEnabled)
        rate.findViewById<View>(R.id.iv_start_5).performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle()
        assertNull(groups.sheet())
        // Robolectric's log shows the PlayCore review library was asked for an in-app review.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
    }
}
