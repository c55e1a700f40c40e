/*
 * Shows an Instagram QR code screen that works in one of two modes, chosen by the type field that
 * the builder set before the view exists. In CREATE mode the user types a username; each edit
 * updates a validation map that enables the create button, and saving builds a QR_CODE record with
 * a URI type and an instagram.com link, stores it through RoomDbHelper and opens DetailsActivity
 * as HISTORY_CREATE. In the other modes the fragment fills its views from general and wires the
 * open, copy, share, save and delete actions, then renders a preview. The base class holds the
 * shared fields general, history, create, type and feature.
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
import st.ows.qrcode.databinding.FragmentInstagramBinding
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.disable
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

class InstagramFragment : BaseViewGroupDetails() {
    /**
     * Assigned in afterViewCreated before initView runs; every other method reads it, so none of
     * them may run before inflation.
     */
    private lateinit var binding: FragmentInstagramBinding

    private fun addValidationForEditText() {
        // A null entry keeps the create button disabled, because validation() only enables it when
        // some value is non-empty.
        validation[R.id.edt_user_name] = null
    }

    /**
     * Order matters here: the binding must exist before initView, which wires listeners and
     * branches on type through hidden().
     */
    override fun afterViewCreated(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View{
        binding = FragmentInstagramBinding.inflate(layoutInflater, viewGroup, false)
        val rootView = binding.root
        initView()
        registerGlobalFlow()
        return rootView
    }

    private fun initView() {
        // If the fragment is not attached, it returns early: no back listener, no icon, and
        // hidden() is never reached.
        val activity = activity ?: return
        binding.apply {
            includeLayout.ivActionBack.setOnClickListener {
                editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
            }
            includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_instagram))
        }
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Without a general object nothing below runs: no fields are filled, no listeners are set
        // and no preview is made.
        val general = general ?: return
        general.apply {
            setURL(binding.edtUserName)
            setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
            setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
            setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        }

        binding.apply {
            textInputUsername.setEndIconDrawable(R.drawable.ic_copy_blue)
            textInputUsername.endIconMode = TextInputLayout.END_ICON_CUSTOM
            includeLayout.ivActionDelete.visibility = View.VISIBLE
            layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
                general.openInstagram(activity)
                // For scanned codes the base openLink() also runs after the Instagram app or link
                // is opened.
                if (general.enumImplement == EnumImplement.SCAN) {
                    openLink()
                }
            }
            textInputUsername.setEndIconOnClickListener {
                general.copyToClipboard(general.getClipboard)
            }
            layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
                // Saving runs in a new main-dispatcher scope rather than lifecycleScope; the block
                // object receives this fragment and general.
                CoroutineScope(Dispatchers.Main).launch(
                    block = InstagramFragmentSaveQRCodeBlock(this@InstagramFragment, general)
                )
            }
            layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
                general.onShareText(activity, general.getShareData)
            }
            includeLayout.ivActionDelete.setOnClickListener {
                delete()
            }

        }
        // Renders the QR preview into ivQr, with progressBar, inside the fragment's
        // lifecycleScope.
        lifecycleScope.launch {
            onGenerateReview(general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }
        // For scanned results the QR contents block is replaced by a native ad layout.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.apply {
                layoutQrDetailsTop.llQRContents.visibility = View.GONE
                layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            }
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    private fun sendEvent() {
        // Only the two history types send a reload event; CREATE and any other type send nothing.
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
        // CREATE shows only the input form and returns, so handleView never runs; every other type
        // hides the form and shows both detail sections.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
            return
        }
        binding.apply {
            includeLayoutCreate.root.visibility = View.GONE
            layoutQrDetailsBottom.root.visibility = View.VISIBLE
            layoutQrDetailsTop.root.visibility = View.VISIBLE
        }
        handleView()
    }

    private fun handleCreate() {
        // Each text change writes the map entry (blank text becomes null, so "   " counts as
        // empty) and then recomputes the button state.
        binding.edtUserName.textChanges()
            .debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_user_name] = null
                } else {
                    validation[R.id.edt_user_name] = it.toString()
                }
                validation()
            }
            .launchIn(lifecycleScope)
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        addValidationForEditText()
    }

    private fun mergeCode(): String {
        return buildString {
            append("https://instagram.com/")
            append(binding.edtUserName.text)
        }
    }

    private fun validation() {
        binding.includeLayoutCreate.btnCreate.apply {
            // The button is enabled when at least one entry is non-null and non-empty; with only
            // the username key, that means a non-blank username.
            if (validation
                    .filterValues { it.isNullOrEmpty().not() }.isNotEmpty()
            ) enable() else disable()
        }
    }

    private fun save() {
        val activity = activity ?: return
        hideSoftKeyBoard()

        // The code field is read from getCode after url is set, so the stored record carries the
        // merged link.
        val generate = Create().apply {
            this.barcodeFormat = BarcodeFormat.QR_CODE.name
            this.createType = ParsedResultType.URI.name
            this.url = mergeCode()
            this.code = this.getCode
        }
        // The same object that is inserted is wrapped in General and passed on, so the details
        // screen shows the saved record as HISTORY_CREATE.
        RoomDbHelper.onInsert(generate)

        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(generate)
        )
    }

    private fun delete() {
        // Looks up the stored row by the uuId of history or create. If no row is found, nothing is
        // deleted and the screen stays open. The CREATE branch does the same as HISTORY_CREATE,
        // but sendEvent sends no event for it.
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                val history = RoomDbHelper.getHistory(history?.uuId)
                if (history != null) {
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }
            EnumImplement.HISTORY_CREATE -> {
                val generate = RoomDbHelper.getCreate(create?.uuId)
                if (generate != null) {
                    RoomDbHelper.onDelete(generate)
                    sendEvent()
                    finishScreen()
                }
            }
            EnumImplement.CREATE -> {
                val generate = RoomDbHelper.getCreate(create?.uuId)
                if (generate != null) {
                    RoomDbHelper.onDelete(generate)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {

            }
        }

    }

    override fun onStartSaving() {
        super.onStartSaving()
        // Posted to mainHandler so the visibility swap runs on the main thread; the save icon
        // gives way to a progress bar while saving.
        mainHandler.post {
            binding.layoutQrDetailsTop.apply {
                ivSaveQrToLocal.visibility = View.INVISIBLE
                progressBarSave.visibility = View.VISIBLE
            }
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        // Restores the save icon and hides the progress bar, reversing onStartSaving.
        mainHandler.post {
            binding.layoutQrDetailsTop.apply {
                ivSaveQrToLocal.visibility = View.VISIBLE
                progressBarSave.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History, create: Create, type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): InstagramFragment {
            // Each set call stores one field and returns the same fragment, so the chain sets all
            // six fields before the fragment is shown.
            return InstagramFragment()
                .set(general)
                .set(history)
                .set(create)
                .set(type)
                .set(feature)
                .set(listener)
        }
    }

    /**
     * Narrowing the return type to InstagramFragment keeps the builder chain typed to this class.
     */
    public override fun set(feature: EnumFeature): InstagramFragment {
        this.feature = feature
        return this
    }

    public override fun set(general: General): InstagramFragment {
        this.general = general
        return this
    }

    public override fun set(history: History): InstagramFragment {
        this.history = history
        return this
    }

    /**
     * The parameter named generate is stored in the base create field, which delete() later uses
     * for the uuId lookup.
     */
    public override fun set(generate: Create): InstagramFragment {
        create = generate
        return this
    }

    public override fun set(listener: EditingPerformanceListener): InstagramFragment {
        editingPerformanceListener = listener
        return this
    }

    public override fun set(type: EnumImplement): InstagramFragment {
        this.type = type
        return this
    }

    private fun onShowAds() {
        // In CREATE mode the ad goes into the input form's container and the bottom details are
        // hidden again; otherwise it uses the bottom details container.
        if (type == EnumImplement.CREATE) {
            binding.apply {
                layoutQrDetailsBottom.root.visibility = View.GONE
                initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
            }
        } else {
            binding.apply {
                initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Ads are set up again on every resume, not only on the first display.
        onShowAds()
    }

    /**
     * Left empty; this screen needs no work after injection.
     */
    override fun afterInject() {

    }

}
