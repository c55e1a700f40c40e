/*
 * Shows one of two screens chosen by `type`: a form for building a QR code from a username or URL,
 * or a details view of an existing scanned or created record held in `general`. In the form,
 * debounced text changes fill the `validation` map, which enables the create button, and save
 * stores a new `Create` through `RoomDbHelper` and opens `DetailsActivity` for it. In the details
 * view, `general` is bound into the views and drives the open, copy, share, save-image and delete
 * actions. The setters or `instance()` must supply `type`, `general`, `history`, `create`,
 * `feature` and the listener before the view is created, because `afterViewCreated` reads them at
 * once.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentXBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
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
import st.ows.qrcode.utils.Navigator

/**
 * `validation`, `type`, `general`, `history`, `create`, `feature` and `editingPerformanceListener`
 * are not declared here and come from the base classes.
 */
class XFragment : BaseViewGroupDetails() {

    /**
     * Assigned only in `afterViewCreated`; being `lateinit`, any earlier access throws.
     */
    private lateinit var binding: FragmentXBinding

    /**
     * Seeds the entry with null so the field counts as empty until the first non-blank text
     * arrives.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_x] = null
    }

    /**
     * The binding must be inflated first, since `initView` and everything it calls read views
     * through it.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentXBinding.inflate(inflater, container, false)
        val view: View = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // If the fragment is not attached, it returns here, and `hidden()` never runs, so neither
        // layout is set up.
        val activity = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_x))
        // init is scan history create barcode
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Without `general` no field is bound and no click listener is installed.
        val general = general ?: return
        general.setUsername(binding.edtX)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        // init view
        binding.textInputX.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputX.endIconMode = END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.openX(activity)
            // Every `SCAN` record also gets `openLink()` after `openX`; other types only call
            // `openX`.
            if (general.enumImplement === EnumImplement.SCAN) {
                openLink()
            }
        }
        binding.textInputX.setEndIconOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch(block = XFragmentSaveQRCodeBlock(this@XFragment, general))
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }
        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }
        // Runs in `lifecycleScope`, so preview generation is cancelled along with the fragment's
        // lifecycle.
        lifecycleScope.launch {
            onGenerateReview(general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }

        // For a `SCAN` record, the contents block is replaced by a native ad container.
        if (general.enumImplement === EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    /**
     * Only the two history types broadcast a reload event; `CREATE`, `SCAN` or a null type send
     * nothing.
     */
    private fun sendEvent() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            }

            EnumImplement.HISTORY_CREATE -> {
                Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            }

            else -> {

            }
        }
    }

    private fun hidden() {
        // Only `CREATE` shows the entry form; any other value, including null, goes down the
        // details path.
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                handleCreate()
            }

            else -> {
                binding.includeLayoutCreate.root.visibility = View.GONE
                binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
                binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
                binding.cardViewTab.visibility = View.GONE
                handleView()
            }
        }
    }

    private fun handleCreate() {
        // Every emission writes non-blank text as-is, or null for blank or null text, into the map
        // under the field's id, then recomputes the button state.
        binding.edtX.textChanges().debounce(0L).onEach { text ->
            if (!text.isNullOrBlank()) {
                validation[R.id.edt_x] = text.toString()
            } else {
                validation[R.id.edt_x] = null
            }
            validation()
        }.launchIn(lifecycleScope)

        // action save
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }

        addValidationForEditText()
        tabSelected()
    }

    /**
     * The hint is only a label: `mergeCode` chooses the output by URL validity, not by which tab
     * is selected.
     */
    private fun tabSelected() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 shows the username hint; any other position, or a null tab, shows the
                // URL hint.
                if (tab != null && tab.position == 0) {
                    binding.textInputX.setHint(R.string.username)
                } else {
                    binding.textInputX.setHint(R.string.url)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    private fun mergeCode(): String {
        return if (URLUtil.isValidUrl(binding.edtX.text.toString())) {
            binding.edtX.text.toString()
        } else {
            "twitter://user?user_id=${binding.edtX.text}"
        }
    }

    /**
     * The button is enabled when at least one map entry holds a non-empty string. With only the
     * `edt_x` key, that means text is present: entering `a` enables it, clearing the field
     * disables it.
     */
    private fun validation() {
        val filter = validation.filter {
            it.value != null && it.value!!.length > 0
        }

        val btn = binding.includeLayoutCreate.btnCreate

        if (filter.isNotEmpty()) {
            btn.enable()
        } else {
            btn.disable()
        }
    }

    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()
        val create = Create()
        // The record is always stored as a QR code with the URI result type, whichever tab is
        // selected.
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.URI.name
        create.url = mergeCode()
        create.username = binding.edtX.text.toString()
        // `code` is read from `getCode` only after `url` and `username` have been assigned.
        create.code = create.getCode

        // The row is inserted before the details screen opens; that screen receives it as
        // `HISTORY_CREATE`, and `feature` falls back to `NONE` when it is null.
        RoomDbHelper.onInsert(create)
        DetailsActivity.startActivity(
            context = activity,
            type = EnumImplement.HISTORY_CREATE,
            feature = feature ?: EnumFeature.NONE,
            enumAnimation = EnumAnimation.LEFT_TO_RIGHT,
            general = General(create)
        )
    }

    /**
     * The row is looked up again by `uuId`; if the lookup returns null, nothing is deleted, no
     * event is sent and the screen stays open.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.let { history ->
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }
            EnumImplement.HISTORY_CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let { create ->
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let { create ->
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {}
        }
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // Posting to `mainHandler` keeps the view changes on the main thread even when this is
        // called from another thread; the save icon and its progress bar swap visibility.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        // Reverses `onStartSaving`, showing the save icon again and hiding its progress bar.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * Each `set` overload returns `BaseFragment`, while the matching `setX` methods below return
     * `XFragment` so that `instance()` can chain them.
     */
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

    /**
     * Same assignment as `set(type)`, typed for chaining.
     */
    fun setType(type: EnumImplement): XFragment {
        this.type = type
        return this
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun setFeature(feature: EnumFeature) : XFragment {
        this.feature = feature
        return this
    }

    fun setHistory(history: History): XFragment {
        this.history = history
        return this
    }

    fun setCreate(generate: Create): XFragment {
        this.create = generate
        return this
    }

    fun setListener(listener: EditingPerformanceListener): XFragment {
        this.editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun setGeneral(general: General): XFragment {
        this.general = general
        return this
    }

    /**
     * The ad container depends on the mode: the create form's own slot for `CREATE`, otherwise the
     * details bottom slot.
     */
    private fun onShowAds() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            } else -> {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    /**
     * Runs on every resume, so the ads are initialized again each time the user returns to the
     * fragment.
     */
    override fun onResume() {
        super.onResume()
        onShowAds()
    }

    override fun afterInject() {

    }

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener,
        ): XFragment {
            // Every field that `afterViewCreated` later reads is assigned here, before the
            // fragment is attached.
            return XFragment()
                .setGeneral(general)
                .setHistory(history)
                .setCreate(create)
                .setType(type)
                .setFeature(feature)
                .setListener(listener)
        }
    }

}
