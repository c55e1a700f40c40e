/*
 * Shows the email QR screen in one of two modes chosen by the injected type. In CREATE mode, three
 * text fields feed a validation map that enables the create button, and pressing it stores a new
 * record and opens the details screen. In every other mode, the fields of the injected General are
 * bound into the details layout, which offers copy, send, share, save-image and delete actions.
 * Callers configure the fragment through the chained set methods before its view is created,
 * because the view setup reads type and general.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentEmailBinding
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
import androidx.core.content.ContextCompat

/**
 * Relies on the base class for the shared fields, the validation map, ads, QR preview generation
 * and saving hooks.
 */
class EmailFragment : BaseViewGroupDetails() {

    /**
     * Assigned in afterViewCreated, so any view access before that point throws.
     */
    private lateinit var binding: FragmentEmailBinding

    /**
     * Each setter writes into the base-class field and returns this, which lets instance() chain
     * them in any order.
     */
    @Suppress("SameParameterValue")
    public override fun set(feature: EnumFeature): EmailFragment {
        this.feature = feature
        return this
    }

    @Suppress("SameParameterValue")
    public override fun set(history: History): EmailFragment {
        this.history = history
        return this
    }

    @Suppress("SameParameterValue")
    public override fun set(generate: Create): EmailFragment {
        this.create = generate
        return this
    }

    public override fun set(performanceListener: EditingPerformanceListener): EmailFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    @Suppress("SameParameterValue")
    public override fun set(type: EnumImplement): EmailFragment {
        this.type = type
        return this
    }

    @Suppress("SameParameterValue")
    public override fun set(general: General): EmailFragment {
        this.general = general
        return this
    }

    /**
     * The binding must be inflated before initView and registerGlobalFlow, since both touch views
     * through it.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentEmailBinding.inflate(inflater, container, false)
        initView()
        registerGlobalFlow()
        return binding.root
    }

    override fun afterInject() {
    }

    private fun initView() {
        // If the fragment has no activity, nothing below runs, including hidden(), so neither the
        // create nor the details mode is set up.
        activity?.let { activity ->
            // action
            binding.includeLayout.ivActionBack.setOnClickListener {
                editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
            }

            binding.includeLayout.ivIcon.setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.ic_email)
            )
            binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)

            // Runs last so the back button and icon are in place whichever mode hidden() picks.
            hidden()
        }
    }

    private fun handleView() {
        // Binding only happens when both the activity and general are non-null; otherwise the
        // details layout stays empty.
        activity?.let { activity ->
            general?.let { general ->
                // binding
                general.setEmail(binding.edtEmail)

                general.setSubject(binding.edtSubject)

                general.setContent(binding.edtContent)

                general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)

                general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)

                general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)

                // copy icons on the fields
                binding.textInputEmail.setEndIconDrawable(R.drawable.ic_copy_blue)
                // The copy icons only show and respond to their own click listeners in custom
                // end-icon mode.
                binding.textInputEmail.endIconMode = END_ICON_CUSTOM

                binding.textInputSubject.setEndIconDrawable(R.drawable.ic_copy_blue)
                binding.textInputSubject.endIconMode = END_ICON_CUSTOM

                binding.textInputContent.setEndIconDrawable(R.drawable.ic_copy_blue)
                binding.textInputContent.endIconMode = END_ICON_CUSTOM

                // show button delete
                binding.includeLayout.ivActionDelete.setVisibility(View.VISIBLE)

                // action
                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
                    general.onSendEmail(activity)
                }

                // action email
                binding.textInputEmail.setEndIconOnClickListener {
                    // Each copy action reads the current value from general at click time rather
                    // than from the edit text.
                    general.copyToClipboard(general.email)
                }

                // action subject
                binding.textInputSubject.setEndIconOnClickListener {
                    general.copyToClipboard(general.subject)
                }

                // action message
                binding.textInputContent.setEndIconOnClickListener {
                    general.copyToClipboard(general.message)
                }

                // action save
                binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
                    // The save work is an EmailFragmentSaveQRCodeBlock run on the main dispatcher;
                    // onStartSaving and onFinishSaving below swap the save icon and progress bar
                    // around it.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = EmailFragmentSaveQRCodeBlock(this@EmailFragment, general)
                    )
                }

                // action share
                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
                    general.onShareText(activity, general.getShareData)
                }

                // action delete
                binding.includeLayout.ivActionDelete.setOnClickListener {
                    delete()
                }

                // generate the QR preview
                lifecycleScope.launch {
                    // The preview is built from a new General constructed from the bound one, not
                    // from the instance the views were bound to.
                    onGenerateReview(
                        general = General(general),
                        iv = binding.layoutQrDetailsTop.ivQr,
                        progressBar = binding.layoutQrDetailsTop.progressBar
                    )
                }
            }
        }
    }

    /**
     * Only history types broadcast a reload through Navigator, so the matching history list
     * refreshes after a delete; CREATE sends nothing.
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

    /**
     * CREATE hides the details footer and wires the input form; any other type, including null,
     * hides the form and shows both details panels.
     */
    private fun hidden() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.setVisibility(View.GONE)
                handleCreate()
            }

            else -> {
                binding.includeLayoutCreate.root.setVisibility(View.GONE)
                binding.layoutQrDetailsBottom.root.setVisibility(View.VISIBLE)
                binding.layoutQrDetailsTop.root.setVisibility(View.VISIBLE)
                handleView()
            }
        }
    }

    /**
     * Each field's text stream writes its value into the validation map under the field's id,
     * storing null for blank text, then re-checks the button state.
     */
    private fun handleCreate() {
        // watch the three text fields
        binding.edtEmail.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_email] = it.toString()
                } else {
                    validation[R.id.edt_email] = null
                }
                validation()
            }
            .launchIn(lifecycleScope)

        binding.edtSubject.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_subject] = it.toString()
                } else {
                    validation[R.id.edt_subject] = null
                }
                validation()
            }
            .launchIn(lifecycleScope)

        binding.edtContent.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_content] = it.toString()
                } else {
                    validation[R.id.edt_content] = null
                }
                validation()
            }
            .launchIn(lifecycleScope)

        // action create
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }

        // Seeds all three ids with null so validation() always sees exactly three keys.
        addValidationForEditText()
    }

    private fun addValidationForEditText() {
        validation[R.id.edt_email] = null
        validation[R.id.edt_subject] = null
        validation[R.id.edt_content] = null
    }

    /**
     * Keeps only filled entries and enables the button when more than two remain, meaning all
     * three fields. Example: email and subject filled but content only spaces gives two entries,
     * so the button stays disabled.
     */
    private fun validation() {
        val map = validation.filterValues { it.isNullOrEmpty().not() }
        if (map.count() > 2) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    /**
     * Builds the record from the raw edit-text contents, using the QR format and email-address
     * type names as strings.
     */
    private fun save() {
        activity?.let { activity ->
            hideSoftKeyBoard()
            Create().apply {
                barcodeFormat = BarcodeFormat.QR_CODE.name
                createType = ParsedResultType.EMAIL_ADDRESS.name
                email = binding.edtEmail.text.toString()
                subject = binding.edtSubject.text.toString()
                message = binding.edtContent.text.toString()
                code = getCode
                // The record is inserted before the details screen opens, and that screen receives
                // it as HISTORY_CREATE so delete later looks it up as a Create.
                RoomDbHelper.onInsert(this)
                DetailsActivity.startActivity(
                    activity,
                    type = EnumImplement.HISTORY_CREATE,
                    feature = feature ?: EnumFeature.NONE,
                    enumAnimation = EnumAnimation.LEFT_TO_RIGHT,
                    general = General(this),
                )
            }
        }
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // The view changes are posted through mainHandler rather than applied directly in the
        // callback.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.setVisibility(View.INVISIBLE)
            binding.layoutQrDetailsTop.progressBarSave.setVisibility(View.VISIBLE)
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.setVisibility(View.VISIBLE)
            binding.layoutQrDetailsTop.progressBarSave.setVisibility(View.INVISIBLE)
        }
    }

    private fun delete() {
        // Looks the stored row up again by uuId; if the lookup returns null, nothing is deleted,
        // no event is sent and the screen stays open.
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.let { history ->
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }

            // CREATE shares the Create lookup with HISTORY_CREATE, using the injected create's
            // uuId.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let { create ->
                    RoomDbHelper.onDelete(create)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {
            }
        }
    }

    /**
     * The ad container depends on mode: the create form's container in CREATE, where the details
     * footer is also hidden again, otherwise the footer's container.
     */
    private fun onShowAds() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.setVisibility(View.GONE)
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }

            else -> {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Ads are initialized on every resume, not once per view creation.
        onShowAds()
    }

    companion object {

        /**
         * Sets every field before the fragment is attached, so hidden() and handleView() find type
         * and general already in place; feature defaults to NONE.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener,
        ): EmailFragment {
            return EmailFragment()
                .set(general = general)
                .set(history = history)
                .set(generate = create)
                .set(type = type)
                .set(feature = feature)
                .set(performanceListener = listener)
        }

    }


}
