/*
 * Shows a history screen with two tabs, scan and create, whose pages come from a
 * HistoryPagerAdapter in a ViewPager2. Fluent setters store the general, history, create,
 * listener, type and feature values in fields inherited from the base class, and instance() chains
 * them to build a ready fragment. When the view is inflated, the binding is stored first, then
 * initView reads it to set up the tabs and the pager, and only then is registerGlobalFlow called.
 */
package st.ows.qrcode.fragments.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import st.ows.qrcode.R
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentHistoryBinding
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

class HistoryFragment: BaseViewGroupDetails() {

    companion object {
        @JvmStatic
        fun instance(
            general: General, history: History, create: Create, listener: EditingPerformanceListener): HistoryFragment {
            // Only general, history, create and listener are set here, so feature and type keep
            // whatever default the base class gives them until a caller sets them.
            return HistoryFragment().withGeneral(general).withHistory(history).withCreate(create).withListener(listener)
        }
    }

    private lateinit var binding: FragmentHistoryBinding
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: ViewPager2
    private lateinit var adapter: HistoryPagerAdapter

    /**
     * Each set override writes the same field as its matching with method, but returns
     * BaseFragment, so the with form is needed to keep chaining on HistoryFragment.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun withFeature(feature: EnumFeature): HistoryFragment {
        this.feature = feature
        return this
    }

    override fun set(history: History): BaseFragment {
        this.history = history
        return this
    }

    override fun set(generate: Create): BaseFragment {
        this.create = generate
        return this
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View =
        FragmentHistoryBinding.inflate(inflater, container, false).let {
            // The binding must be assigned before initView runs, because initView reads its
            // tabLayout and viewpager.
            binding = it
            it.root.also {
                initView()
                registerGlobalFlow()
            }
        }

    override fun afterInject() {
    }

    private fun initView() {
        // With no attached activity, no tabs, adapter or listeners are set up at all.
        if (null == activity) return
        tabLayout = binding.tabLayout
        viewpager = binding.viewpager
        adapter = HistoryPagerAdapter(childFragmentManager, lifecycle)
        // Tabs are added in page order, so tab position 0 (scan) and 1 (create) line up with pager
        // positions.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.scan))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.create))
        viewpager.adapter = adapter
        // With the two tabs added here, a limit of 2 keeps the other page built while it is off
        // screen.
        viewpager.offscreenPageLimit = 2
        // Keep the tabs and the pager in sync in both directions
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is ignored; otherwise its position becomes the pager page.
                if (null != tab) viewpager.currentItem = tab.position
            }
        })
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // When this selects the tab that is already selected, TabLayout calls
                // onTabReselected, which does nothing, so the two listeners do not keep triggering
                // each other.
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
    }

    fun withHistory(history: History): HistoryFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): HistoryFragment {
        this.create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): HistoryFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun withType(type: EnumImplement): HistoryFragment {
        this.type = type
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General): HistoryFragment {
        this.general = general
        return this
    }
}
