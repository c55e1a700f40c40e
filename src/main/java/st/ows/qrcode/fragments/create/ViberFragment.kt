/*
 * Builds a Viber contact QR code from a typed phone number, or shows the details of an existing
 * one, depending on the type set before the view is created. afterViewCreated inflates the
 * binding, then initView calls hidden, which routes either to handleCreate (live input checks,
 * then save and open DetailsActivity) or to handleView (fill fields from general, wire copy,
 * share, open, save and delete, render the preview). The inherited validation map decides whether
 * the create button is enabled. Callers set general, history, create, type, feature and listener
 * through the with/set methods or instance before showing the fragment, because setup reads them
 * once.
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
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.databinding.FragmentViberBinding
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

class ViberFragment : BaseViewGroupDetails() {

    private lateinit var binding: FragmentViberBinding

    /**
     * Registers the phone field with a null value, which validation() counts as unfilled.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_viber] = null
    }

    override fun afterViewCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // attachToParent is false because the returned root view is attached by the fragment
        // machinery.
        binding = FragmentViberBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // If the fragment is not attached, nothing is wired and hidden() is never called.
        val activity = activity ?: return

        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }

        binding.includeLayout.ivIcon.setImageDrawable(
            ContextCompat.getDrawable(
                activity, R.drawable.ic_viber
            )
        )
        // hidden() reads type, so type must be set before the view is created.
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Without general the details screen keeps no data and no click listeners.
        val general = general ?: return

        general.setPhoneNumber(binding.edtViber)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)

        binding.textInputViber.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputViber.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE


        // Opens the number in Viber, and for scanned results also calls the inherited openLink.
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.onOpenViber(activity)
            if (general.enumImplement == EnumImplement.SCAN) {
                openLink()
            }
        }

        binding.textInputViber.setEndIconOnClickListener {
            general.copyToClipboard(general.getClipboard)
        }


        // This scope is created with CoroutineScope(Dispatchers.Main), so it is not tied to the
        // fragment lifecycle, unlike the preview job below.
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            CoroutineScope(Dispatchers.Main).launch(
                block = ViberFragmentSaveQRCodeBlock(this@ViberFragment, general)
            )
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }

        binding.includeLayout.ivActionDelete.setOnClickListener { delete() }
        // Preview generation runs in lifecycleScope, so it is cancelled along with the fragment's
        // lifecycle.
        lifecycleScope.launch {
            onGenerateReview(
                general,
                binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }

        // For scanned results the contents block is hidden and a native ad is shown in its place.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility =
                View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }


    /**
     * Asks the matching history list to reload after a delete; any other type sends no event.
     */
    private fun sendEvent() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    /**
     * CREATE shows the input form only; every other type hides the form and shows both details
     * sections.
     */
    private fun hidden() {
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
        // Each text change stores the text, or null when it is blank, then rechecks the button.
        // For example, "   " stores null, so the button stays disabled.
        binding.edtViber.textChanges()
            .debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_viber] = null
                } else {
                    validation[R.id.edt_viber] = it.toString()
                }
                validation()
            }
            .launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener { save() }
        addValidationForEditText()
    }

    private fun mergeCode(): String {
        return StringBuilder()
            .append("viber://add?number=")
            .append(binding.edtViber.text)
            .toString()
    }


    private fun validation() {
        // Keeps only the entries that hold text. With the single phone entry, this means the
        // button is enabled exactly when the field has non-blank text.
        val filledFields = validation.filterValues { v -> !v.isNullOrEmpty() }
        if (filledFields.isNotEmpty()) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    /**
     * Stores the result as a QR code of URI type: url holds the Viber link and phone holds the raw
     * number. code is assigned last from getCode, after the other fields are set.
     */
    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()
        val create = Create().apply {
            this.barcodeFormat = BarcodeFormat.QR_CODE.name
            this.createType = ParsedResultType.URI.name
            this.url = mergeCode()
            this.phone = binding.edtViber.text.toString()
            this.code = this.getCode
        }

        // The row is inserted before DetailsActivity opens as HISTORY_CREATE with the same Create
        // wrapped in General.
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
     * Looks up the stored row by uuId. If the lookup yields null, nothing is deleted, no event is
     * sent and the screen stays open. Other types do nothing.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.let {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }

            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {}
        }
    }

    /**
     * Hides the save icon and shows the save spinner through mainHandler. INVISIBLE keeps the
     * icon's space, so the layout does not shift.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * Reverses onStartSaving: the save icon returns and the spinner hides without giving up its
     * space.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * The set overloads return BaseFragment for base-class callers, while the with* variants
     * return ViberFragment for chaining.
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
        editingPerformanceListener = performanceListener
        return this
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    /**
     * Same effect as set(feature), but typed to ViberFragment so the chain in instance can
     * continue.
     */
    fun withFeature(feature: EnumFeature): ViberFragment {
        this.feature = feature
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun withType(type: EnumImplement): ViberFragment {
        this.type = type
        return this
    }


    /**
     * apply returns this fragment, so these calls can be chained like the with* methods that
     * return explicitly.
     */
    fun withHistory(history: History) = apply {
        this.history = history
    }

    fun withCreate(generate: Create) = apply {
        this.create = generate
    }

    fun withListener(listener: EditingPerformanceListener) =
        apply {
            this.editingPerformanceListener = listener
        }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General) = apply {
        this.general = general
    }

    /**
     * Places the ad in the create form for CREATE and in the bottom details section otherwise. It
     * runs on every resume, so the ad is initialized again each time the screen returns.
     */
    private fun onShowAds(){
        if(type==EnumImplement.CREATE){
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
        }
        else{
            initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
        }
    }

    override fun onResume() {
        super.onResume()
        onShowAds()
    }
    /**
     * This screen needs no injection work.
     */
    override fun afterInject() {}

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): ViberFragment {
            // Chains every with* setter, so the returned fragment has all inputs set before its
            // view is created; feature defaults to NONE.
            return ViberFragment().withGeneral(general).withHistory(history).withCreate(create)
                .withType(type)
                .withFeature(feature)
                .withListener(listener)
        }
    }
}
