package st.ows.qrcode.fragments.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The adapter that provides the history pages to show
 * @see ViewPager2
 *
 * @param fragmentManager A FragmentManager instance
 * @param lifecycle The lifecycle of the activity / fragment that hosts the ViewPager2
 */
class HistoryPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Must match createFragment: page 0 shows scans and page 1 shows created codes.
     */
    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 gets HistoryCreateFragment.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) HistoryScanFragment() else HistoryCreateFragment()
}
