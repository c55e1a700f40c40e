/*
 * Shows a stored clipboard-text QR entry or creates a new one, with the mode chosen by type. In
 * CREATE mode, an input field is filled with pasted data after a delay, and the create button is
 * enabled only while the field holds non-blank text. Saving that text inserts a Create record and
 * opens DetailsActivity. Other modes show an existing General with copy, share, save-to-device and
 * delete actions, and deleting broadcasts a history reload event before closing. The setters in
 * instance() must run before the view is created, because afterViewCreated reads type and general.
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
import st.ows.qrcode.databinding.FragmentClipboardBinding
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

class ClipboardFragment : BaseViewGroupDetails() {
    private lateinit var binding: FragmentClipboardBinding

    /**
     * Each setter only assigns an inherited field and returns the fragment through apply, so
     * instance() can chain them in any order.
     */
    public override fun set(general: General) = apply { this.general = general }
    public override fun set(type: EnumImplement) = apply { this.type = type }
    public override fun set(history: History) = apply { this.history = history }
    public override fun set(generate: Create) = apply { this.create = generate }
    public override fun set(performanceListener: EditingPerformanceListener) = apply { this.editingPerformanceListener = performanceListener }
    public override fun set(feature: EnumFeature) = apply { this.feature = feature }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding is inflated before initView, because initView and everything it reaches read
        // binding.
        binding = FragmentClipboardBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()

        return view
    }

    override fun afterInject() {

    }

    private fun initView() {
        // With no attached activity, the whole setup is skipped: no listeners are set and hidden()
        // never runs.
        activity?.let { activity ->
            binding.includeLayout.ivActionBack.setOnClickListener {
                editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
            }

            binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_clipboard))
            binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)
            // hidden() picks the mode from type, so a type set after this point has no effect on
            // the layout.
            hidden()
        }
    }

    private fun handleView() {
        activity?.let { activity ->
            general?.let { general ->
                general.setText(binding.edtClipboardId)
                general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
                general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
                general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)

                binding.textInputClipboard.setEndIconDrawable(R.drawable.ic_copy_blue)
                binding.textInputClipboard.endIconMode = TextInputLayout.END_ICON_CUSTOM

                binding.includeLayout.ivActionDelete.visibility = View.VISIBLE

                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
                    // The open button and the field's end icon both copy the same
                    // general.getClipboard value.
                    general.copyToClipboard(general.getClipboard)
                }

                binding.textInputClipboard.setEndIconOnClickListener {
                    general.copyToClipboard(general.getClipboard)
                }

                binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
                    // This scope is a fresh main-thread scope, so unlike the preview below it is
                    // not cancelled when the fragment's lifecycle ends.
                    CoroutineScope(Dispatchers.Main).launch(block = ClipboardFragmentSaveQRCodeBlock(this@ClipboardFragment, general))
                }

                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
                    general.onShareText(activity, general.getShareData)
                }

                binding.includeLayout.ivActionDelete.setOnClickListener {
                    delete()
                }

                lifecycleScope.launch {
                    // The preview is rendered from a new General built from general, inside
                    // lifecycleScope, so it is cancelled when the fragment is destroyed.
                    onGenerateReview(General(general), binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
                }
            }
        }
    }

    private fun sendEvent() {
        // Only the two history types broadcast a reload; CREATE and any other type send nothing.
        when(type) {
            EnumImplement.HISTORY_SCAN -> {
                Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            }

            EnumImplement.HISTORY_CREATE -> {
                Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            }

            else -> {}
        }
    }

    private fun hidden() {
        // CREATE hides the details bottom section and keeps the create form, while every other
        // type hides the form and shows both details sections.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
        } else {
            binding.includeLayoutCreate.root.visibility = View.GONE
            binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
            handleView()
        }
    }

    private fun handleCreate() {
        // A zero debounce lets every change through, and each change records the text in
        // validation under the field id. Non-blank text is stored and blank text becomes null,
        // then the button state is recomputed.
        binding.edtClipboardId.textChanges().debounce(0L).onEach { input ->
            if (!input.isNullOrBlank()) {
                validation[R.id.edt_clipboard_id] = input.toString()
            } else {
                validation[R.id.edt_clipboard_id] = null
            }
            validation()
        }.launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // This registers the field in the map with no value, so it counts as empty until text
        // arrives.
        addValidationForEditText()

        // Fill the field with the pasted data once the view is laid out
        mainHandler.postDelayed({
            // After 500 ms the field is filled from getPastData() through general; if general is
            // null, the field stays as it is.
            general?.let { general ->
                general.setClipboard(binding.edtClipboardId, getPastData())
            }
        }, 500L)

    }

    private fun addValidationForEditText() {
        validation[R.id.edt_clipboard_id] = null
    }

    private fun validation() {
        // The button is enabled if any entry is non-empty. For example, {edt_clipboard_id: null}
        // disables it and {edt_clipboard_id: "abc"} enables it; with this single field, that
        // equals "the field holds non-blank text".
        if (validation.filterValues { (it.orEmpty().isNotEmpty()) }.isNotEmpty()) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        activity?.let { activity ->
            hideSoftKeyBoard()

            // The record is always a QR_CODE of type TEXT, and code is read from getCode only
            // after format, type and text are assigned.
            val generate = Create()
            generate.barcodeFormat = BarcodeFormat.QR_CODE.name
            generate.createType = ParsedResultType.TEXT.name
            generate.text = binding.edtClipboardId.text.toString()
            generate.code = generate.getCode

            // The record is inserted before the details screen opens, and that screen is started
            // as HISTORY_CREATE with feature falling back to NONE when unset.
            RoomDbHelper.onInsert(generate)

            DetailsActivity.startActivity(
                activity,
                EnumImplement.HISTORY_CREATE,
                feature ?: EnumFeature.NONE,
                EnumAnimation.LEFT_TO_RIGHT,
                General(generate)
            )
        }
    }

    /**
     * The entity is looked up again by uuId before deleting. If the lookup yields null, nothing is
     * deleted, no event is sent and the screen stays open.
     */
    private fun delete() {
        when(type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.let { history ->
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }

            // CREATE shares the create branch with HISTORY_CREATE, but its sendEvent() call
            // broadcasts nothing.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let { create ->
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {}
        }
    }

    /**
     * Visibility changes are posted to mainHandler so they run on the main thread whatever thread
     * calls this. INVISIBLE keeps the save icon's space, so the layout does not shift while the
     * progress bar shows.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * This reverses onStartSaving, showing the save icon again and hiding the save progress bar.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * The ad container is taken from whichever section the current mode shows, and it is
     * re-initialized on every resume.
     */
    private fun onShowAds() {
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
        } else {
            initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
        }
    }

    override fun onResume() {
        super.onResume()
        onShowAds()
    }

    companion object {
        /**
         * Every object except feature must be supplied; feature defaults to NONE, and the chained
         * setters store each argument before the fragment is attached.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): ClipboardFragment {
            return ClipboardFragment()
                .set(general)
                .set(history)
                .set(create)
                .set(type)
                .set(feature)
                .set(listener)
        }
    }
}
