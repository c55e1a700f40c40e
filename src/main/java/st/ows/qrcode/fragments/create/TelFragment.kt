/*
 * Shows a telephone-number QR entry either as an editable create form or as the details view of a
 * saved record, chosen by `type` when the view is built. afterViewCreated inflates the binding,
 * and initView then calls hidden, which branches. For CREATE it wires a text-change flow that
 * enables or disables the create button. For any other type it wires the copy, share,
 * add-to-contacts, save-image and delete actions on `general`. The fields type, history, create,
 * general, feature and listener must be set before the view is created, either through the
 * instance chain or the set overrides.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import st.ows.qrcode.databinding.FragmentTelBinding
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

class TelFragment : BaseViewGroupDetails() {
    private lateinit var binding: FragmentTelBinding

    private fun addValidationForEditText() {
        validation[R.id.edt_phone_number] = null
    }

    /**
     * Builds the binding before initView because every later step reads it, and returns the
     * inflated root as the fragment's view.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentTelBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // A detached fragment returns here before hidden runs, so neither layout branch is applied
        // and no click listener is attached.
        val activity = this.activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_tel))
        binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)
        hidden()
    }

    private fun handleView() {
        val activity = this.activity ?: return
        // Without a General there is nothing to display or act on, so every details listener and
        // the QR preview are skipped.
        val general = this.general ?: return
        // Fills the visible fields from the record; the copy, share and contacts actions below
        // also read their data from this same General.
        general.setPhoneNumber(binding.edtPhoneNumber)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        binding.textInputPhoneNumber.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputPhoneNumber.setEndIconMode(END_ICON_CUSTOM)
        binding.includeLayout.ivActionDelete.visibility = VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.onAddToContacts(activity)
        }
        binding.textInputPhoneNumber.setEndIconOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // Uses a new main-dispatcher scope instead of lifecycleScope, so this save block is
            // not cancelled with the fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch(block = TelFragmentSaveQRCodeBlock(this, general))
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }
        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }
        // Renders the QR preview asynchronously, passing the progress bar so onGenerateReview can
        // show it while it works.
        lifecycleScope.launch {
            onGenerateReview(general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }
    }

    /**
     * Only the two history types broadcast a reload event; CREATE and any other type send nothing.
     */
    private fun sendEvent() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    /**
     * CREATE hides the details-bottom layout and keeps the create form, while every other type
     * hides the create form, shows both details layouts and runs handleView.
     */
    private fun hidden() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = GONE
                handleCreate()
            }

            else -> {
                binding.includeLayoutCreate.root.visibility = GONE
                binding.layoutQrDetailsBottom.root.visibility = VISIBLE
                binding.layoutQrDetailsTop.root.visibility = VISIBLE
                handleView()
            }
        }
    }

    /**
     * Re-reads the row by the uuId of the held record. If the uuId is null or no row matches,
     * nothing is deleted, no event is sent and the screen stays open.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                val item = RoomDbHelper.getHistory(history?.uuId)
                if (item != null) {
                    RoomDbHelper.onDelete(item)
                    sendEvent()
                    finishScreen()
                }
            }

            // CREATE shares this branch, so a record created from the form is deleted from the
            // Create table.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                val item = RoomDbHelper.getCreate(create?.uuId)
                if (item != null) {
                    RoomDbHelper.onDelete(item)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {}
        }
    }

    private fun handleCreate() {
        // debounce(0) adds no delay, so every text change updates the validation map and the
        // button state.
        binding.edtPhoneNumber.textChanges()
            .debounce(0)
            .onEach {
                // Treats blank text as no input, so "   " stores null and disables the button,
                // while "555" stores the text and enables it.
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_phone_number] = null
                } else {
                    validation[R.id.edt_phone_number] = it.toString()
                }
                validation()
            }
            .launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // Registers the phone key as null, which means no input yet; validation() is not called
        // here, so the button keeps its current state until text changes.
        addValidationForEditText()
    }

    /**
     * Copies only the non-empty entries into a temporary map. The button is enabled when at least
     * one entry remains, and with the single phone key this tracks the phone field alone.
     */
    private fun validation() {
        val newValidation: MutableMap<Int, String?> = mutableMapOf()
        validation.forEach {
            if (!it.value.isNullOrEmpty()) {
                newValidation[it.key] = it.value
            }
        }
        if (newValidation.isNotEmpty()) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    /**
     * Builds a TEL QR record from the raw field text, stores it, and opens the details screen as
     * HISTORY_CREATE for that new record.
     */
    private fun save() {
        val activity = this.activity ?: return
        hideSoftKeyBoard()
        val create = Create()
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.TEL.name
        create.phone = binding.edtPhoneNumber.text.toString()
        // Runs after phone is assigned, so getCode is read once the phone number is already set on
        // the record.
        create.code = create.getCode
        RoomDbHelper.onInsert(create)
        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    /**
     * Hides the save icon and shows the save spinner; the change is queued through mainHandler
     * rather than applied inline.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = VISIBLE
        }
    }

    /**
     * Reverses onStartSaving by bringing back the save icon and hiding the spinner.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = INVISIBLE
        }
    }

    /**
     * The set overrides return BaseFragment for the base API, while the matching with functions
     * assign the same fields but return TelFragment so the calls can be chained in instance.
     */
    override fun set(history: History): BaseFragment {
        this.history = history
        return this
    }

    override fun set(generate: Create): BaseFragment {
        this.create = generate
        return this
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun withFeature(feature: EnumFeature): TelFragment {
        this.feature = feature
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

    fun withType(type: EnumImplement): TelFragment {
        this.type = type
        return this
    }

    fun withHistory(history: History): TelFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): TelFragment {
        this.create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): TelFragment {
        this.editingPerformanceListener = listener
        return this
    }

    fun withGeneral(general: General): TelFragment {
        this.general = general
        return this
    }

    /**
     * Places ads in the create form's container for CREATE and in the details-bottom container for
     * all other types.
     */
    private fun onShowAds() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }

            else -> {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ads are initialized again each time the fragment returns to
        // the foreground.
        onShowAds()
    }

    override fun afterInject() {

    }

    companion object {
        /**
         * Applies every dependency before the view exists. feature defaults to EnumFeature.NONE,
         * while history and create are required even though each mode reads only some of them.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener,
        ): TelFragment = TelFragment()
            .withGeneral(general)
            .withHistory(history)
            .withCreate(create)
            .withType(type)
            .withFeature(feature)
            .withListener(listener)
    }
}
