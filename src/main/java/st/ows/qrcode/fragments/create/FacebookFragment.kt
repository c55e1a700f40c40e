/*
 * Shows a Facebook QR entry in one of two modes chosen by its type. For CREATE it offers a form
 * where the user types a Facebook ID or URL and saves a QR record. For any other type it shows an
 * existing record with open, copy, share, save-image and delete actions. The companion builder
 * fills the base-class fields before the view exists, and afterViewCreated then calls initView,
 * which routes through hidden() to handleCreate or handleView. In create mode, text changes update
 * the shared validation map that enables the create button. Ads are loaded on every resume into
 * the layout the current mode shows.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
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
import st.ows.qrcode.databinding.FragmentFacebookBinding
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

class FacebookFragment : BaseViewGroupDetails() {
    private lateinit var binding: FragmentFacebookBinding

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): FacebookFragment {
            // The chained setters must run before the view is created, because initView and
            // hidden() read type and general when the layout is first built.
            return FacebookFragment()
                .setGeneral(general)
                .setHistory(history)
                .setCreate(create)
                .setType(type)
                .setFeature(feature)
                .setListener(listener)
        }
    }

    /**
     * The binding is assigned before initView, because every helper it reaches reads from binding;
     * registerGlobalFlow runs only after the mode-specific wiring is done.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentFacebookBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // If the fragment is detached, the method returns early and neither the back button, the
        // icon nor the mode layout is set up.
        activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener { editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW) }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_facebook))
        hidden()
    }

    private fun handleView() {
        // Both a host activity and a General are required; if either is null, none of the detail
        // views or actions are bound.
        val context = activity ?: return
        val general = general ?: return
        general.setUsername(binding.edtFacebookId)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        binding.textInputFacebook.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputFacebook.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.openWebsite(context)
            // Tapping open always calls openWebsite; for scanned entries openLink runs as well.
            if (general.enumImplement == EnumImplement.SCAN) {
                openLink()
            }
        }
        binding.textInputFacebook.setEndIconOnClickListener { general.copyToClipboard(general.getClipboard) }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // Saving is launched on its own Main-dispatcher scope rather than lifecycleScope,
            // running FacebookFragmentSaveQRCodeBlock with this fragment and the General.
            CoroutineScope(Dispatchers.Main).launch(block = FacebookFragmentSaveQRCodeBlock(this@FacebookFragment, general))
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(context, general.getShareData)
        }
        binding.includeLayout.ivActionDelete.setOnClickListener { delete() }
        // The QR preview is generated in lifecycleScope into ivQr, with progressBar passed
        // alongside it.
        lifecycleScope.launch {
            onGenerateReview(general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }
        // Scanned entries swap the QR contents block for a native ad layout.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    private fun sendEvent() {
        // Only the two history types ask their list screens to reload; CREATE, SCAN and other
        // types send nothing.
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    private fun hidden() {
        // CREATE hides the details panel and builds the form; every other type hides the form and
        // tabs and shows both detail panels.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
        } else {
            binding.includeLayoutCreate.root.visibility = View.GONE
            binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
            binding.cardViewTab.visibility = View.GONE
            handleView()
        }
    }

    private fun handleCreate() {
        // Each text change writes to the validation map under R.id.edt_url. Blank input such as "
        // " is stored as null, so validation() counts that entry as unfilled.
        binding.edtFacebookId.textChanges()
            .debounce(0L)
            .onEach { text ->
                validation[R.id.edt_url] = if (text.isNullOrBlank()) null else text.toString()
                validation()
            }
            .launchIn(lifecycleScope)
        binding.includeLayoutCreate.btnCreate.setOnClickListener { save() }
        // Seeds the map with a null entry under R.id.edt_facebook_id, which validation() treats as
        // unfilled.
        addValidationForEditText()
        tabSelected()
    }

    private fun addValidationForEditText() {
        validation[R.id.edt_facebook_id] = null
    }

    private fun tabSelected() {
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 shows the Facebook ID hint; any other tab, or a null tab, shows the URL
                // hint. Only the hint changes, because mergeCode decides from the text itself.
                if (tab != null && tab.position == 0) {
                    binding.textInputFacebook.setHint(R.string.facebook_id)
                } else {
                    binding.textInputFacebook.setHint(R.string.url)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Selects the first tab after the listener has been attached.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    private fun mergeCode(): String {
        return if (URLUtil.isValidUrl(binding.edtFacebookId.text.toString())) {
            binding.edtFacebookId.text.toString()
        } else {
            "https://www.facebook.com/${binding.edtFacebookId.text}"
        }
    }

    private fun validation() {
        // The create button is enabled when at least one map entry is non-null and non-empty; an
        // empty map or an all-null map disables it.
        if (validation.filter { it.value != null && it.value!!.isNotEmpty() }.isNotEmpty()) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        activity ?: return
        hideSoftKeyBoard()
        // The record is stored as a QR_CODE of URI type. Its url is the merged link, and username
        // keeps the raw text exactly as the user typed it.
        val generate = Create().apply {
            barcodeFormat = BarcodeFormat.QR_CODE.name
            createType = ParsedResultType.URI.name
            url = mergeCode()
            code = getCode
            username = binding.edtFacebookId.text.toString()
        }
        // The record is inserted first, then the details screen opens as HISTORY_CREATE for it; a
        // null feature falls back to NONE.
        RoomDbHelper.onInsert(generate)
        DetailsActivity.startActivity(activity, EnumImplement.HISTORY_CREATE, feature ?: EnumFeature.NONE, EnumAnimation.LEFT_TO_RIGHT, General(generate))
    }

    private fun delete() {
        // The stored row is looked up by uuId from history or create. If the lookup returns null,
        // nothing is deleted and the screen stays open; other types do nothing.
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.also {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.also {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {}
        }
    }

    /**
     * The visibility changes are posted to mainHandler, so they are applied through that handler
     * whichever thread calls this.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the save icon and hides the save spinner, again through mainHandler.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * These overrides return BaseFragment for callers typed to the base class; the setX methods
     * below return FacebookFragment so that instance() can chain them.
     */
    override fun set(feature: EnumFeature): BaseFragment {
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

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    /**
     * These builder setters write the same base fields as the set overrides.
     */
    fun setFeature(feature: EnumFeature): FacebookFragment {
        this.feature = feature
        return this
    }

    fun setType(type: EnumImplement): FacebookFragment {
        this.type = type
        return this
    }

    fun setHistory(history: History): FacebookFragment {
        this.history = history
        return this
    }

    fun setCreate(generate: Create): FacebookFragment {
        this.create = generate
        return this
    }

    fun setListener(listener: EditingPerformanceListener): FacebookFragment {
        this.editingPerformanceListener = listener
        return this
    }

    fun setGeneral(general: General): FacebookFragment {
        this.general = general
        return this
    }

    /**
     * Left empty on purpose; nothing is injected here.
     */
    override fun afterInject() {

    }

    private fun onShowAds() {
        // In create mode the details panel is hidden again and the ad goes into the form's slot;
        // every other mode uses the details panel's slot.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
        } else {
            initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so ads are initialized again each time the fragment returns to the
        // foreground.
        onShowAds()
    }
}
