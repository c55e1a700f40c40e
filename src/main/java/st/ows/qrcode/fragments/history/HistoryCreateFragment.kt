/*
 * Lists the stored created codes in a RecyclerView and, when a row is tapped, opens
 * DetailsActivity with a feature chosen from that item's parsed result type. Each load reads
 * RoomDbHelper.getCreateItems() into two lists: the adapter's Type list and the createItems list
 * that onClick reads by position, so both are rebuilt together. The view is built in
 * afterViewCreated and rebuilt on the RELOAD_HISTORY_CREATE event. On every resume, checkEmpty
 * shows a warning panel when nothing is stored, and its button sends MOVE_TO_CRATE_TAB through
 * Navigator. Instances come from instance(), which chains the set overloads.
 */
package st.ows.qrcode.fragments.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.result.ParsedResultType
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import androidx.recyclerview.widget.DividerItemDecoration
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentHistoryCreateBinding
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.extensions.toText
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
import st.ows.qrcode.utils.Navigator

/**
 * Also acts as the adapter's TypeSelectorListener, so row taps arrive in onClick with the adapter
 * position.
 */
class HistoryCreateFragment  : BaseViewGroupDetails(),
    HistoryAdapter.TypeSelectorListener {

    private lateinit var binding: FragmentHistoryCreateBinding
    private lateinit var adapter: HistoryAdapter
    /**
     * Create records in the same order as the adapter's rows; cleared and refilled on each load
     * and read by onClick through the tapped position.
     */
    private val createItems = mutableListOf<Create>()

    /**
     * The binding is inflated before the other calls because initView and onShowAds read views
     * from it; the root it returns is the fragment's view.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHistoryCreateBinding.inflate(inflater, container, false)
        initView()
        registerGlobalFlow()
        onShowAds()
        return binding.root
    }

    private fun initView() {
        initRecycleView()
    }

    /**
     * Each set overload stores one value in a field it inherits and returns this, which lets
     * instance() chain all six calls.
     */
    override fun set(feature: EnumFeature): HistoryCreateFragment {
        this.feature = feature
        return this
    }

    override fun set(history: History): HistoryCreateFragment {
        this.history = history
        return this
    }

    override fun set(generate: Create): HistoryCreateFragment {
        create = generate
        return this
    }

    override fun set(listener: EditingPerformanceListener): HistoryCreateFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(type: EnumImplement): HistoryCreateFragment {
        this.type = type
        return this
    }

    override fun set(general: General): HistoryCreateFragment {
        this.general = general
        return this
    }

    /**
     * The position indexes createItems directly, so it must be below that list's size. Parsed
     * types with no branch, such as GEO, fall into the empty else and open nothing.
     */
    override fun onClick(position: Int) {
        val activity = this.activity ?: return
        val generate = createItems[position]
        // A null createType counts as TEXT; valueOf throws IllegalArgumentException for a name
        // that is not a ParsedResultType constant. For example, "ISBN" selects the BARCODE
        // feature.
        when (ParsedResultType.valueOf(generate.createType ?: ParsedResultType.TEXT.name)) {
            ParsedResultType.TEXT -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.TEXT, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            // PRODUCT and ISBN both open the BARCODE feature; only the General built from the item
            // differs.
            ParsedResultType.PRODUCT -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.BARCODE, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            ParsedResultType.ISBN -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.BARCODE, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            ParsedResultType.TEL -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.TEL, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            ParsedResultType.SMS -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.SMS, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            // For URI, the item's typeNetworkSocial picks a social feature; null or any value not
            // listed falls to the generic LINK feature.
            ParsedResultType.URI -> {
                when (generate.typeNetworkSocial) {
                    EnumFeature.YOUTUBE -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.YOUTUBE,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    EnumFeature.X -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.X,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    EnumFeature.VIBER -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.VIBER,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    EnumFeature.FACEBOOK -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.FACEBOOK,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    EnumFeature.INSTAGRAM -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.INSTAGRAM,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    EnumFeature.SPOTIFY -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.SPOTIFY,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )

                    else -> DetailsActivity.startActivity(
                        activity,EnumImplement.HISTORY_CREATE,
                        EnumFeature.LINK,
                        EnumAnimation.LEFT_TO_RIGHT,
                        general = General(generate)
                    )
                }
            }

            // The General is built once here so the isMyCard check and the object passed on are
            // the same instance; true opens MY_CARD, false opens CONTACTS.
            ParsedResultType.ADDRESSBOOK -> {
                val generalAddressBook = General(generate)
                if (generalAddressBook.isMyCard) {
                    DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.MY_CARD, EnumAnimation.LEFT_TO_RIGHT, general = generalAddressBook)
                } else {
                    DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.CONTACTS, EnumAnimation.LEFT_TO_RIGHT, general = generalAddressBook)
                }
            }
            ParsedResultType.WIFI -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.WIFI, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            ParsedResultType.CALENDAR -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.CALENDAR, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            ParsedResultType.EMAIL_ADDRESS -> DetailsActivity.startActivity(activity,EnumImplement.HISTORY_CREATE, EnumFeature.EMAIL, EnumAnimation.LEFT_TO_RIGHT, general = General(generate))
            else -> {

            }
        }
    }

    /**
     * When the activity is gone or getCreateItems returns null, nothing is set up: no adapter,
     * layout manager or divider.
     */
    private fun initRecycleView() {
        val context = this.activity ?: return
        // This local list shadows the field, which is why the field is reached through
        // this.createItems below.
        val createItems = RoomDbHelper.getCreateItems();
        if (createItems != null) {
            val types = createItems.map {
                Type(it, EnumImplement.HISTORY_CREATE)
            }
            this.createItems.clear()
            // Every Type here is built with HISTORY_CREATE, so the filter keeps them all;
            // mapNotNull then drops any Type whose create is null.
            this.createItems.addAll(types.filter { it.enumImplement == EnumImplement.HISTORY_CREATE }.mapNotNull { it.create })
            adapter = HistoryAdapter(types.toMutableList(), this)
            val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
            binding.recyclerview.setLayoutManager(layoutManager)
            // The divider is added only on first setup and not on reload, because each
            // addItemDecoration call adds another decoration to the list.
            binding.recyclerview.addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL
                )
            )
            binding.recyclerview.setAdapter(adapter)
        }
    }

    /**
     * super.onEvent runs first. A reload replaces the adapter but keeps the existing layout
     * manager and divider on the RecyclerView.
     */
    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        when(event) {
            EnumEvent.RELOAD_HISTORY_CREATE -> {
                "RELOAD_HISTORY_SCAN".toLogConsole()
                val createItems = RoomDbHelper.getCreateItems();
                if (createItems != null) {
                    val types = createItems.map {
                        Type(it, EnumImplement.HISTORY_CREATE)
                    }
                    this.createItems.clear()
                    // Refilled from the same query as the new adapter so onClick positions still
                    // match the rows on screen.
                    this.createItems.addAll(types.filter { it.enumImplement == EnumImplement.HISTORY_CREATE }.mapNotNull { it.create })
                    adapter = HistoryAdapter(types.toMutableList(), this)
                    binding.recyclerview.setAdapter(adapter)
                }
            }
            else -> {

            }
        }
    }

    private fun onShowAds() {
        initializedAds(binding.layoutAdvertising.rlAds)
    }

    /**
     * Runs on every resume so the empty-state panel matches the database after returning from
     * other screens, even when no reload event was sent.
     */
    override fun onResume() {
        super.onResume()
        checkEmpty()
    }

    /**
     * Queries the database separately from the list loaders. With a null or empty result it shows
     * the panel with the empty icon and title and hides its description, submit button and ad;
     * otherwise it hides the whole panel.
     */
    private fun checkEmpty() {
        val context = this.activity ?: return

        val historyItems = RoomDbHelper.getCreateItems();
        if (historyItems == null || historyItems.isEmpty()) {
            binding.layoutWarning.root.visibility = View.VISIBLE
            binding.layoutWarning.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_empty))
            binding.layoutWarning.tvTitle.text = R.string.create_your_first.toText()
            binding.layoutWarning.tvDiscription.visibility = View.GONE
            binding.layoutWarning.btnSubmit.visibility = View.GONE
            binding.layoutWarning.llSubmit.visibility = View.VISIBLE
            binding.layoutWarning.layoutAdvertising.root.visibility = View.GONE
        } else binding.layoutWarning.root.visibility = View.GONE
        // The listener is set in both branches and replaced on each resume; tapping it sends
        // MOVE_TO_CRATE_TAB instead of acting locally.
        binding.layoutWarning.llSubmit.setOnClickListener {
            Navigator.onSendEvent(event = EnumEvent.MOVE_TO_CRATE_TAB)
        }
    }

    private fun toggleUserType(view: View) {

    }

    override fun afterInject() {
        
    }

    /**
     * instance() builds a new fragment and applies every value through the chained setters;
     * feature defaults to NONE when omitted.
     */
    companion object {
        @JvmStatic
        fun instance(general: General, 
            history: History, 
            create: Create, 
            type: EnumImplement, 
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): HistoryCreateFragment {
            return HistoryCreateFragment()
                .set(general)
                .set(history)
                .set(create)
                .set(type)
                .set(feature)
                .set(listener)
        }
    }
}
