/*
 * Shows a PayPal QR code in one of two modes, chosen by the type field when the view is created.
 * In CREATE mode the user types a PayPal.me link or a username, and the create button is enabled
 * once the text is not blank. Saving then stores a Create record and opens DetailsActivity on it.
 * Every other type shows a stored or scanned code through general, with copy, share, open,
 * save-image and delete actions. The companion's chained set calls must fill the fields before
 * afterViewCreated runs, because hidden reads them to pick the mode.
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
import st.ows.qrcode.databinding.FragmentPaypalBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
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
 * The feature, history, create, type, listener and general fields are filled only through the set
 * methods below. Anything that touches binding must wait until afterViewCreated has run.
 */
class PaypalFragment : BaseViewGroupDetails() {
    /**
     * This is assigned in afterViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPaypalBinding

    /**
     * A null entry keeps the create button disabled until text arrives. The text flow is
     * registered before this call, so it runs after that registration.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_paypal_id] = null
    }

    /**
     * The binding is inflated before initView because initView and hidden both read it straight
     * away.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentPaypalBinding.inflate(inflater, container, false)
        val view: View = binding.root
        initView()
        registerGlobalFlow()
        return view
    }
    private fun initView(){
        // When no activity is attached, neither create nor details handling is set up, and the
        // views keep their layout defaults.
        val context = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_paypal))
        // This picks create mode or details mode from type.
        hidden()
    }

    /**
     * Returns early when general is null, which leaves the details views empty. Otherwise it
     * copies general's URL, date, icon and title into the top layout.
     */
    private fun handleView(){
        val activity = activity ?: return
        val general = general ?: return
        general.setURL(binding.edtPaypalId)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        binding.textInputPaypal.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputPaypal.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.openWebsite(activity)
            // Scanned results also call openLink after general has opened the website.
            if(general.enumImplement == EnumImplement.SCAN){
                openLink()
            }
        }

        binding.textInputPaypal.setEndIconOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }

        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // This uses a standalone main-dispatcher scope rather than lifecycleScope, so the save
            // is not cancelled with the fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch(block = PaypalFragmentSaveQRCodeBlock(this, general))
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }

        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }

        // The QR preview is drawn into ivQr with progressBar, and the job is cancelled when the
        // fragment's lifecycle ends.
        lifecycleScope.launch {
            onGenerateReview(general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }

        // For scanned results a native ad replaces the QR contents block.
        if(general.enumImplement == EnumImplement.SCAN){
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    /**
     * Only the two history types ask their list to reload, and CREATE or a null type sends
     * nothing.
     */
    private fun sendEvent() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    /**
     * Any type other than CREATE, null included, gets the details screen.
     */
    private fun hidden() {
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
        // With debounce(0) each text change is checked. Blank input such as "   " is stored as
        // null, so validation disables the button.
        binding.edtPaypalId.textChanges().debounce(0).onEach {
            if (!it.isNullOrBlank()) {
                validation[R.id.edt_paypal_id] = it.toString()
            } else {
                validation[R.id.edt_paypal_id] = null
            }
            validation()
        }.launchIn(this.lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }

        addValidationForEditText()

        // The tab listener is attached only in create mode.
        tabSelected()
    }

    /**
     * The tabs change only the hint. mergeCode builds the link the same way whichever tab is
     * selected.
     */
    private fun tabSelected() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    binding.textInputPaypal.setHint(R.string.me_link)
                } else {
                    binding.textInputPaypal.setHint(R.string.username)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    // Uses the entered text as it is when it is already a URL, otherwise appends it to the PayPal.me link.
    private fun mergeCode(): String {
        return if (URLUtil.isValidUrl(binding.edtPaypalId.text.toString())) {
            binding.edtPaypalId.text.toString()
        } else {
            "https://www.paypal.me/${binding.edtPaypalId.text}"
        }
    }

    /**
     * The button is enabled when any entry is non-empty. Here the map holds only the PayPal field,
     * so that field alone decides.
     */
    private fun validation() {
        if (validation.filterValues {
                !it.isNullOrEmpty()
            }.isNotEmpty()) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }

    }

    /**
     * Returns without saving when no activity is attached. The url is set before getCode is read,
     * so the code is derived from the merged link.
     */
    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()
        val create = Create()
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.URI.name
        create.url = mergeCode()
        create.code = create.getCode
        RoomDbHelper.onInsert(create)
        // The new record opens as HISTORY_CREATE, so the next screen shows details instead of the
        // form. A null feature is passed as NONE.
        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    /**
     * Each branch reloads the record by the held object's uuId. When that lookup returns null,
     * nothing is deleted, no event is sent and the screen stays open.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                // This local shadows the history field, and only the field's uuId is used for the
                // lookup.
                val history = RoomDbHelper.getHistory(history?.uuId)
                if (history != null) {
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }

            EnumImplement.HISTORY_CREATE -> {
                val create = RoomDbHelper.getCreate(create?.uuId)
                if (create != null) {
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            // This branch behaves like HISTORY_CREATE, except that sendEvent sends no reload for
            // CREATE.
            EnumImplement.CREATE -> {
                val create = RoomDbHelper.getCreate(create?.uuId)
                if (create != null) {
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {}
        }

    }

    override fun afterInject() {

    }

    /**
     * The visibility swap is posted through mainHandler rather than applied directly, so it runs
     * as a later message on that handler's thread.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * This reverses onStartSaving, showing the save icon again and hiding its progress bar.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * Each set returns this so the calls can chain, as instance does.
     */
    public override fun set(feature: EnumFeature): PaypalFragment {
        this.feature = feature
        return this
    }

    public override fun set(history: History): PaypalFragment {
        this.history = history
        return this
    }
    public override fun set(generate: Create): PaypalFragment {
        this.create = generate
        return this
    }

    public override fun set(type: EnumImplement): PaypalFragment {
        this.type = type
        return this
    }

    public override fun set(listener: EditingPerformanceListener): PaypalFragment {
        this.editingPerformanceListener = listener
        return this
    }

    public override fun set(general: General): PaypalFragment {
        this.general = general
        return this
    }

    /**
     * In create mode the ad goes into the create layout, and the details bottom is hidden again.
     * All other types use the bottom layout's ad slot.
     */
    private fun onShowAds() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }

            else -> {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    /**
     * onShowAds runs on every resume, not only on the first one.
     */
    override fun onResume() {
        super.onResume()
        onShowAds()
    }
    companion object{
        /**
         * Each set call assigns its own field, so their order does not matter. All of them run
         * before the fragment is attached.
         */
        @JvmStatic
        fun instance(general: General, history: History, create: Create, type: EnumImplement, feature: EnumFeature = EnumFeature.NONE, listener: EditingPerformanceListener) =
            PaypalFragment().set(general)
                .set(history).set(create).set(type)
                .set(feature).set(listener)
    }
}
