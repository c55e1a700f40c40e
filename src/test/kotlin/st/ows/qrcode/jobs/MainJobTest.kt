/*
 * Checks MainActivity's bottom navigation end to end. It verifies the three menu titles, that Scan
 * shows first, and that switching to History and Create works. The settings button must start
 * GroupsActivity showing SettingsFragment, and a newly built MainActivity must reopen on the last
 * tab chosen. Back is then checked: from Create it returns to Scan, the first press on Scan keeps
 * the activity, and the second finishes it.
 */
package st.ows.qrcode.jobs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.create.CreateFragment
import st.ows.qrcode.fragments.history.HistoryFragment
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.fragments.settings.SettingsFragment

/** J1: open the app from its launcher activity. */
@RunWith(RobolectricTestRunner::class)
class MainJobTest {

    @Before
    fun setUp() = Host.prepare()

    /**
     * Lists the classes of visible fragments in the activity's own manager. Comparing this to a
     * one-item list proves that only that screen shows.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    @Test
    fun tabsSwitchScreensTheLastTabComesBackSettingsOpenAndBackTwiceLeaves() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = first.get()
        idle()
        // Setting selectedItemId runs the bar's selection listener, as a tap would.
        val bar = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
        assertEquals(listOf("History", "Scan", "Create"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        assertEquals(listOf(ScanFragment::class.java), main.shown())

        bar.selectedItemId = R.id.history
        idle()
        assertEquals(listOf(HistoryFragment::class.java), main.shown())
        bar.selectedItemId = R.id.create
        idle()
        assertEquals(listOf(CreateFragment::class.java), main.shown())

        main.findViewById<android.view.View>(R.id.iv_action_settings).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(GroupsActivity::class.java.name, settings.component!!.className)
        val groups = Robolectric.buildActivity(GroupsActivity::class.java, settings).setup().get()
        idle()
        assertTrue(groups.supportFragmentManager.fragments.any { it is SettingsFragment && it.isVisible })
        // The first instance is destroyed before a second is built, so Create can only come back
        // through state that outlives the activity.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(listOf(CreateFragment::class.java), again.shown())

        again.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf(ScanFragment::class.java), again.shown())
        again.onBackPressedDispatcher.onBackPressed()
        // One Back press on Scan must not finish the activity; only the next one does.
        assertFalse(again.isFinishing)
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
