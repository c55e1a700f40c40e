/*
 * Shows the stored scan history as a vertical list and opens a details screen for whichever row is
 * tapped. The list comes from RoomDbHelper.historyItems. afterViewCreated inflates the binding,
 * builds the list, subscribes to global events and sets up the ad slot. onResume switches an
 * empty-state warning on or off, and a RELOAD_HISTORY_SCAN event rebuilds the list and its
 * adapter. The companion's instance and the with/set methods fill fields inherited from
 * BaseViewGroupDetails in a fluent chain before the fragment is used.
 */
package st.ows.qrcode.fragments.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.zxing.client.result.ParsedResultType

import kotlin.jvm.JvmStatic

import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import androidx.recyclerview.widget.DividerItemDecoration
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentHistoryScanBinding
import st.ows.qrcode.extensions.toText
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.model.Type

/**
 * Acts as the adapter's TypeSelectorListener, so a tapped row arrives here as a position in
 * onClick.
 */
class HistoryScanFragment : BaseViewGroupDetails(),
    HistoryAdapter.TypeSelectorListener {

    /**
     * Assigned in afterViewCreated; reading it earlier, for example from checkEmpty, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHistoryScanBinding

    /**
     * Replaced by a fresh adapter on every reload instead of being updated in place.
     */
    private lateinit var adapter: HistoryAdapter

    /**
     * onClick reads this list by adapter position, so it must keep the same order and length as
     * the rows the adapter shows.
     */
    private val historyItems = mutableListOf<History>()

    /**
     * The binding has to exist before initView and onShowAds run, because both reach into binding
     * views.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHistoryScanBinding.inflate(inflater, container, false)
        initView()
        registerGlobalFlow()
        onShowAds()
        return binding.root
    }

    override fun afterInject() {
    }

    private fun initView() {
        initRecycleView()
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    /**
     * The with* methods mirror the set overrides but return HistoryScanFragment rather than
     * BaseFragment, so instance can chain them without casts.
     */
    fun withFeature(feature: EnumFeature): HistoryScanFragment {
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
        this.editingPerformanceListener = performanceListener
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun withType(type: EnumImplement): HistoryScanFragment {
        this.type = type
        return this
    }

    fun withHistory(history: History): HistoryScanFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): HistoryScanFragment {
        this.create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): HistoryScanFragment {
        this.editingPerformanceListener = listener
        return this
    }

    /**
     * Looks up the History record behind the tapped row and picks an EnumFeature from its parsed
     * type, passing it to DetailsActivity with HISTORY_SCAN and a left-to-right animation. Nothing
     * opens while the fragment is detached. The position is logged in every other case, including
     * types with no branch.
     */
    override fun onClick(position: Int) {
        val activity = activity ?: return
        val history = historyItems[position]
        // A null createType is read as TEXT. A name that is not a ParsedResultType constant makes
        // valueOf throw IllegalArgumentException. Types without a branch, such as GEO or VIN, fall
        // into the empty else and open nothing.
        when (ParsedResultType.valueOf(history.createType ?: ParsedResultType.TEXT.name)) {
            ParsedResultType.ADDRESSBOOK -> {
                val general = General(history)
                // The isMyCard flag of the General built from the record decides between the
                // MY_CARD and CONTACTS screens for the same address-book data.
                if (general.isMyCard) {
                    DetailsActivity.startActivity(
                        activity,
                        EnumImplement.HISTORY_SCAN,
                        EnumFeature.MY_CARD,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general
                    )
                } else {
                    DetailsActivity.startActivity(
                        activity,
                        EnumImplement.HISTORY_SCAN,
                        EnumFeature.CONTACTS,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general
                    )
                }
            }
            ParsedResultType.TEXT -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.TEXT,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.URI -> {
                // URIs are split further by typeNetworkSocial. A URI tagged YOUTUBE opens the
                // YOUTUBE screen, and a URI with any other tag, or none, falls through to the
                // generic LINK screen.
                when (history.typeNetworkSocial) {
                    EnumFeature.YOUTUBE -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.YOUTUBE,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    EnumFeature.X -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.X,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    EnumFeature.VIBER -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.VIBER,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    EnumFeature.FACEBOOK -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.FACEBOOK,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    EnumFeature.INSTAGRAM -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.INSTAGRAM,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    EnumFeature.SPOTIFY -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.SPOTIFY,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                    else -> {
                        DetailsActivity.startActivity(
                            activity,
                            EnumImplement.HISTORY_SCAN,
                            EnumFeature.LINK,
                            EnumAnimation.LEFT_TO_RIGHT,
                            General(history)
                        )
                    }
                }
            }
            // PRODUCT and ISBN codes both open the BARCODE screen.
            ParsedResultType.PRODUCT -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.BARCODE,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.ISBN -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.BARCODE,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.TEL -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.TEL,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.SMS -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.SMS,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.WIFI -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.WIFI,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.CALENDAR -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.CALENDAR,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            ParsedResultType.EMAIL_ADDRESS -> {
                DetailsActivity.startActivity(
                    activity,
                    EnumImplement.HISTORY_SCAN,
                    EnumFeature.EMAIL,
                    EnumAnimation.LEFT_TO_RIGHT,
                    General(history)
                )
            }
            else -> {

            }
        }
        "Position $position".toLogConsole()
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General): HistoryScanFragment {
        this.general = general
        return this
    }

    private fun toggleUserType(view: View) {
    }

    /**
     * Skips the whole setup, leaving adapter unassigned and the RecyclerView empty, when the
     * fragment is detached or RoomDbHelper.historyItems is null. Each stored record is wrapped as
     * a Type tagged HISTORY_SCAN. Those wrappers feed the adapter, and their History values are
     * kept in historyItems for click lookup.
     */
    private fun initRecycleView() {
        val activity = activity ?: return
        val data = RoomDbHelper.historyItems
            ?.map { Type(it, EnumImplement.HISTORY_SCAN) } ?: return
        historyItems.clear()
        // mapNotNull drops wrappers whose history is null, so historyItems only lines up with the
        // adapter's rows while every wrapper carries a History.
        historyItems.addAll(
            data
                .filter { it.enumImplement == EnumImplement.HISTORY_SCAN }
                .mapNotNull { it.history }
        )
        // The adapter gets its own mutable copy, so changes it makes do not touch data or
        // historyItems.
        adapter = HistoryAdapter(data.toMutableList(), this@HistoryScanFragment)
        binding.recyclerview.layoutManager = LinearLayoutManager(activity)
        // Adds a divider decoration each time this runs. It runs once per created view, from
        // afterViewCreated.
        binding.recyclerview.addItemDecoration(
            DividerItemDecoration(
                activity,
                LinearLayoutManager.VERTICAL
            )
        )
        binding.recyclerview.adapter = adapter
    }

    /**
     * Calls the base handler first, then reacts only to RELOAD_HISTORY_SCAN; every other event is
     * ignored here.
     */
    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        when (event) {
            EnumEvent.RELOAD_HISTORY_SCAN -> {
                "RELOAD_HISTORY_SCAN".toLogConsole()
                // Repeats the list building from initRecycleView, but keeps the layout manager and
                // divider already attached to the RecyclerView and only swaps the adapter. A null
                // history source leaves the current list untouched. checkEmpty is not called here,
                // so the empty warning is refreshed only on the next onResume.
                RoomDbHelper.historyItems
                    ?.map { Type(it, EnumImplement.HISTORY_SCAN) }
                    ?.apply {
                        historyItems.clear()
                        historyItems.addAll(
                            this
                                .filter { it.enumImplement == EnumImplement.HISTORY_SCAN }
                                .mapNotNull { it.history })
                        adapter = HistoryAdapter(this.toMutableList(), this@HistoryScanFragment)
                        binding.recyclerview.adapter = adapter
                    }
            }
            else -> {

            }
        }
    }

    private fun onShowAds() {
        // Hands the ad container inside this layout to the base class's initializedAds.
        initializedAds(binding.layoutAdvertising.rlAds)
    }

    override fun onResume() {
        super.onResume()
        // The empty check runs on every resume, so the warning tracks records added or removed
        // while another screen was shown.
        checkEmpty()
    }

    /**
     * Shows the warning layout with the empty icon and the no_scans_yet title when there are no
     * records. Its description, submit controls and its own ad slot are hidden. If any record
     * exists, the whole warning is hidden. Nothing happens while the fragment is detached.
     */
    private fun checkEmpty() {
        val activity = activity ?: return
        // let is used without a safe call, so a null source still enters the block and counts as
        // empty, just like an empty list.
        RoomDbHelper.historyItems.let {
            if (it == null || it.isEmpty()) {
                binding.layoutWarning.root.visibility = View.VISIBLE
                binding.layoutWarning.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_empty
                    )
                )
                binding.layoutWarning.tvTitle.text = R.string.no_scans_yet.toText()
                binding.layoutWarning.tvDiscription.visibility = View.GONE
                binding.layoutWarning.btnSubmit.visibility = View.GONE
                binding.layoutWarning.llSubmit.visibility = View.GONE
                binding.layoutWarning.layoutAdvertising.root.visibility = View.GONE
            } else binding.layoutWarning.root.visibility = View.GONE
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use HistoryScanFragment.instance(...) without going through
         * Companion. Every argument except feature is required, and feature defaults to
         * EnumFeature.NONE. The values are only stored on the instance; building the list happens
         * later in afterViewCreated.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): HistoryScanFragment {
            return HistoryScanFragment()
                .withGeneral(
                    general = general
                )
                .withHistory(
                    history = history
                )
                .withCreate(
                    generate = create
                )
                .withType(
                    type = type
                )
                .withFeature(
                    feature = feature
                )
                .withListener(
                    listener = listener
                )
        }
    }

}
