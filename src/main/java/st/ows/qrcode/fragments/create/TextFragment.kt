/*
 * Shows a plain-text QR screen in one of two modes, chosen by `type`. In CREATE mode it watches
 * the text field and enables the create button only while the text is not blank, then stores a new
 * Create record and opens the details screen. In the other modes it fills the detail views from
 * `general`, wires up copy, share, save-image and delete, and renders a QR preview. All state
 * arrives through the chained `set` overloads, normally via `instance`, and must be present before
 * the view is built, because `initView` reads `type` at once. Ads are attached on every resume to
 * whichever container the current mode shows.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import st.ows.qrcode.databinding.FragmentTextBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.setTintColor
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

class TextFragment : BaseViewGroupDetails() {
    private lateinit var binding: FragmentTextBinding

    /**
     * Stores null under the field's key so the map has an entry that counts as invalid until real
     * text arrives.
     */
    private fun addValidationForEditText() = validation.put(R.id.edt_text, null)

    override fun afterInject() {

    }

    /**
     * `binding` is assigned before `initView` runs inside `also`, so every view lookup there finds
     * inflated views.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentTextBinding.inflate(inflater, container, false)
        return binding.root.also {
            initView()
            registerGlobalFlow()
        }
    }

    private fun initView() {
        // If the fragment is not attached, this returns early and no listeners or mode-specific
        // visibility are set.
        val activity = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(
            ContextCompat.getDrawable(activity, R.drawable.ic_text)
        )
        binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)
        // Picks the create or detail layout from `type`; this is where `type` must already be set.
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Without `general` none of the detail views are filled and no action listeners are
        // attached.
        val general = general ?: return
        general.setText(binding.edtText)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        binding.textInputLayout.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }
        binding.textInputLayout.setEndIconOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // The coroutine body is `TextFragmentSaveQRCodeBlock`, built with this fragment and
            // the current `general`.
            CoroutineScope(Dispatchers.Main).launch(block = TextFragmentSaveQRCodeBlock(this@TextFragment, general))
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }
        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }
        // The preview is generated from a new `General` built from `general`, drawn into `ivQr`
        // with `progressBar` shown alongside it.
        lifecycleScope.launch {
            onGenerateReview(General(general), binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }
    }

    private fun sendEvent() {
        // Only the two history types post a reload event; CREATE and any other type send nothing.
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {

            }
        }
    }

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
                handleView()
            }
        }
    }

    private fun handleCreate() {
        // With `debounce(0)` each text change is handled, and blank input maps to null. For
        // example, "  " stores null and disables the button, while "hi" stores "hi" and enables
        // it.
        binding.edtText.textChanges().debounce(0).onEach {
            validation.put(
                R.id.edt_text,
                if (it.isNullOrBlank().not()) it.toString() else null
            )
            validation()
        }.launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }

        // Registers the field's entry so `validation()` has a key for this field from the start.
        addValidationForEditText()
    }

    private fun validation() {
        // The button is enabled when at least one stored value is neither null nor empty; with the
        // single `edt_text` entry, {edt_text=null} disables it and {edt_text="hi"} enables it.
        val statusValidation = validation.values.filter { !it.isNullOrEmpty() }.isNotEmpty()
        if (statusValidation) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()
        val create = Create()
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.TEXT.name
        create.text = binding.edtText.text.toString()
        // `code` is read from `getCode` only after the format, type and text fields have been
        // assigned.
        create.code = create.getCode
        RoomDbHelper.onInsert(create)
        // Opens the saved record as HISTORY_CREATE, with `feature` falling back to NONE when
        // unset.
        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    private fun delete() {
        // CREATE and HISTORY_CREATE both look up a stored Create by uuId, and HISTORY_SCAN looks
        // up a History. If the lookup yields nothing, nothing is deleted and the screen stays
        // open.
        when (type) {
            EnumImplement.HISTORY_CREATE,
            EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }

            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.let {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {

            }
        }
    }

    /**
     * The visibility swap is posted through `mainHandler` rather than applied directly. INVISIBLE
     * keeps the icon's space, so the progress bar takes its place without shifting the layout.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * Each `set` overload stores one value and returns this fragment, so the calls can be chained
     * as in `instance`.
     */
    public override fun set(history: History): TextFragment {
        this.history = history
        return this
    }

    public override fun set(create: Create): TextFragment {
        this.create = create
        return this
    }

    public override fun set(general: General): TextFragment {
        this.general = general
        return this
    }

    public override fun set(listener: EditingPerformanceListener): TextFragment {
        editingPerformanceListener = listener
        return this
    }

    public override fun set(type: EnumImplement): TextFragment {
        this.type = type
        return this
    }

    public override fun set(feature: EnumFeature): TextFragment {
        this.feature = feature
        return this
    }

    /**
     * In CREATE mode the detail bottom layout is hidden again and ads go into the create layout's
     * container; every other mode uses the detail bottom container.
     */
    private fun onShowAds() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }
            else -> initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ads are initialized again each time the screen returns to
        // the foreground.
        onShowAds()
    }

    companion object {
        /**
         * Builds a fragment and applies every setter before it is attached, so `type` and
         * `general` are ready when the view is created; `feature` defaults to NONE.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): TextFragment = TextFragment()
            .set(general)
            .set(history)
            .set(create)
            .set(type)
            .set(feature)
            .set(listener)
    }
}
