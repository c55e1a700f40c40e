/*
 * Shows an SMS QR code screen in one of two modes picked by type. In CREATE mode the user types a
 * phone number and a message, and the create button stores a new Create record and opens
 * DetailsActivity. In any other mode it fills the fields from general and wires copy, send, share,
 * save-image and delete actions, plus a generated preview image. The fields set by instance() must
 * be in place before afterViewCreated runs, because initView and hidden read type, general,
 * history and create to choose the layout and the handlers.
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
import st.ows.qrcode.databinding.FragmentSmsBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.setTintColor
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

class SMSFragment : BaseViewGroupDetails() {

    /**
     * Assigned first in afterViewCreated; every handler below reads it, so touching it before
     * inflation would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSmsBinding

    /**
     * Seeds the shared validation map with exactly these two keys, so validation() can treat more
     * than one non-empty entry as both fields being filled.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_phone_number] = null
        validation[R.id.edt_text_message] = null
    }

    private fun initView() {
        // Returns early if the fragment is not attached, so no listeners are set and the mode is
        // never chosen.
        val activity = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener { editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW) }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_message))
        binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)
        // Picks create or view mode from type and runs the matching setup, so it must come after
        // the header views above are configured.
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Without a general there is nothing to show, so view mode stays unwired: no copy, send,
        // share, save or delete handlers are attached.
        val general = general ?: return
        general.setPhoneNumber(binding.edtPhoneNumber)
        general.setMessage(binding.edtTextMessage)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)

        // Replaces the end icon of both inputs with a custom copy icon; the click listeners set
        // further down copy general.phone and general.message.
        binding.textInputPhoneNumber.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputPhoneNumber.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        binding.textInputTextMessage.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputTextMessage.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener { general.onSendSMS(activity) }
        binding.textInputPhoneNumber.setEndIconOnClickListener { general.copyToClipboard(general.phone) }
        binding.textInputTextMessage.setEndIconOnClickListener { general.copyToClipboard(general.message) }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // Saving runs in a new Main-dispatcher scope, not in lifecycleScope, and is driven by
            // the SMSFragmentSaveQRCodeBlock block; onStartSaving and onFinishSaving switch the
            // save icon and its progress bar.
            CoroutineScope(Dispatchers.Main).launch(block = SMSFragmentSaveQRCodeBlock(this@SMSFragment, general))
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }
        binding.includeLayout.ivActionDelete.setOnClickListener { delete() }
        // Builds the preview QR bitmap from General(general) into ivQr, showing progressBar,
        // inside lifecycleScope so the work is tied to the fragment's lifecycle.
        lifecycleScope.launch {
            onGenerateReview(General(general), binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }
    }

    private fun handleCreate() {
        // Each text change writes the trimmed-to-null value into the map: a blank or
        // whitespace-only entry counts as empty, so "  " keeps the button disabled.
        binding.edtPhoneNumber.textChanges().debounce(0L).onEach {
            validation[R.id.edt_phone_number] = if (it.isNullOrBlank()) null else it.toString()
            validation()
        }.launchIn(lifecycleScope)
        binding.edtTextMessage.textChanges().debounce(0L).onEach {
            validation[R.id.edt_text_message] = if (it.isNullOrBlank()) null else it.toString()
            validation()
        }.launchIn(lifecycleScope)
        binding.includeLayoutCreate.btnCreate.setOnClickListener { save() }
        addValidationForEditText()
    }

    // The create button is enabled only when both fields have a value
    private fun validation() {
        // Counts entries with a non-empty value. With the phone set and the message blank, the
        // count is 1 and the button stays disabled; with both set it is 2 and the button is
        // enabled.
        val data = validation.filter { it.value.isNullOrEmpty().not() }
        if (data.size > 1) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    /**
     * Requires an attached activity; the stored record takes the raw field text, not the map
     * values, so surrounding spaces are kept.
     */
    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()
        val data = Create()
        data.barcodeFormat = BarcodeFormat.QR_CODE.name
        data.createType = ParsedResultType.SMS.name
        data.phone = binding.edtPhoneNumber.text.toString()
        data.message = binding.edtTextMessage.text.toString()
        // Derives code from the phone and message just assigned, so this line must follow those
        // two assignments.
        data.code = data.getCode
        RoomDbHelper.onInsert(data)
        // Opens the new record in HISTORY_CREATE mode, with feature falling back to NONE when
        // unset.
        DetailsActivity.startActivity(activity, EnumImplement.HISTORY_CREATE, feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT, General(data))
    }

    /**
     * Re-reads the stored record by uuId before deleting. If it is missing, or type is any other
     * value, nothing is deleted and the screen stays open.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                val data = RoomDbHelper.getHistory(history?.uuId)
                if (data != null) {
                    RoomDbHelper.onDelete(data)
                    sendEvent()
                    finishScreen()
                }
            }
            // CREATE deletes the same way as HISTORY_CREATE, but sendEvent sends no reload event
            // for it.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                val data = RoomDbHelper.getCreate(create?.uuId)
                if (data != null) {
                    RoomDbHelper.onDelete(data)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {}
        }
    }

    private fun sendEvent() {
        when(type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    /**
     * CREATE hides the details block and enables input handling; every other type hides the create
     * block, shows both details blocks and wires the view actions.
     */
    private fun hidden() {
        when(type) {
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

    /**
     * Builds a configured fragment by chaining the with-setters. Every argument is required except
     * feature, which defaults to NONE.
     */
    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): SMSFragment = SMSFragment()
            .withGeneral(general)
            .withHistory(history)
            .withCreate(create)
            .withType(type)
            .withFeature(feature)
            .withListener(listener)
    }

    override fun afterInject() {}

    /**
     * Inflation happens before initView because initView and hidden touch the binding.
     * registerGlobalFlow is called only after the view is set up.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentSmsBinding.inflate(inflater, container, false)
        initView()
        registerGlobalFlow()
        return binding.root
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // The visibility changes are queued on mainHandler rather than applied directly, so
        // callers on other threads can trigger them.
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
     * The set overrides and the with-methods write the same fields; set returns BaseFragment to
     * satisfy the base contract, while with returns SMSFragment so chains in instance() keep the
     * concrete type.
     */
    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    fun withListener(listener: EditingPerformanceListener): SMSFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General): SMSFragment {
        this.general = general
        return this
    }

    override fun set(history: History): BaseFragment {
        this.history = history
        return this
    }

    fun withHistory(history: History): SMSFragment {
        this.history = history
        return this
    }

    override fun set(generate: Create): BaseFragment {
        this.create = generate
        return this
    }

    fun withCreate(generate: Create): SMSFragment {
        this.create = generate
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun withType(type: EnumImplement): SMSFragment {
        this.type = type
        return this
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun withFeature(feature: EnumFeature): SMSFragment {
        this.feature = feature
        return this
    }

    /**
     * Loads ads into the create block's container in CREATE mode, or into the bottom details
     * container otherwise.
     */
    private fun onShowAds() {
        when(type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }
            else -> {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Ads are initialized again on every resume, not only on first display.
        onShowAds()
    }

}
