/*
 * Shows one contact QR record either as a creation form or as a read-only details screen, choosing
 * between them by `type` right after the view is inflated. In create mode, text-change flows fill
 * the inherited `validation` map and enable the create button from it. Pressing the button encodes
 * the name, phone and email as a vCard, stores a `Create` row and opens the details screen for it.
 * In view mode, the data held in `general` is bound into the fields, with icons for copying,
 * calling, emailing, sharing, saving the QR image and deleting the stored row. The `set` methods
 * must run before the view is created, because `initView` and `hidden` read `type` and `general`.
 */
package st.ows.qrcode.fragments.create

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import com.likethesalad.android.aaper.api.PermissionManager
import com.likethesalad.android.aaper.data.RequestCodeLaunchMetadata
import com.likethesalad.android.aaper.internal.PermissionRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentContactBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.setTintColor
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Address
import st.ows.qrcode.model.Contact
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator

class ContactFragment : BaseViewGroupDetails() {

    companion object {

        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): ContactFragment {
            // Each setter returns the same instance, so the chain builds one fragment and the
            // order of calls does not matter; `feature` falls back to `NONE` when the caller omits
            // it.
            return ContactFragment().set(general).set(history)
                .set(create).set(type).set(feature)
                .set(listener)
        }

    }

    /**
     * Assigned in `afterViewCreated`; reading it before then throws, since it is `lateinit`.
     */
    private lateinit var binding: FragmentContactBinding

    override fun afterInject() {
    }

    /**
     * Seeds these keys with null so they exist in the map before any text arrives. No text flow
     * below writes `edt_address`, so that entry stays null and never counts toward enabling the
     * button.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_name] = null
        validation[R.id.edt_phone_number] = null
        validation[R.id.edt_address] = null
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding is inflated before `initView`, since every later step reads its views.
        binding = FragmentContactBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // Without an attached activity this returns before `hidden()`, so neither the create form
        // nor the details view gets set up.
        val activity = this.activity ?: return

        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.apply {
            setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_contact))
            setTintColor(R.color.color_primary)
        }

        hidden()
    }

    private fun handleView() {
        val activity = this.activity ?: return
        // If no `General` was set, the details fields stay empty and none of the action listeners
        // are attached.
        val general = this.general ?: return

        general.apply {
            setName(binding.edtName)
            setPhoneNumber(binding.edtPhoneNumber)
            setEmail(binding.edtEmail)
            setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
            setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
            setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        }

        binding.textInputName.setEndIconDrawable(R.drawable.ic_copy_blue)
        // The custom end-icon mode makes each layout show the drawable set above and fire the
        // end-icon click listeners set below.
        binding.textInputName.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.textInputPhoneNumber.setEndIconDrawable(R.drawable.ic_phone)
        binding.textInputPhoneNumber.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.textInputEmail.setEndIconDrawable(R.drawable.ic_open)
        binding.textInputEmail.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = VISIBLE

        // The bottom-right action hands the contact to `onAddToContacts`, while the bottom-left
        // one shares `getShareData` as text.
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.onAddToContacts(activity)
        }

        binding.textInputName.setEndIconOnClickListener {
            general.copyToClipboard(general.getName)
        }
        binding.textInputPhoneNumber.setEndIconOnClickListener {
            // The phone icon goes through `onPhoneCall`, so the call is made only through the
            // permission flow for `CALL_PHONE`.
            onPhoneCall(general, activity)
        }
        binding.textInputEmail.setEndIconOnClickListener {
            general.onSendEmail(activity)
        }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // The save job runs in a scope created on the main dispatcher, not in
            // `lifecycleScope`, so it is not cancelled along with the fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch(
                block = ContactFragmentSaveQRCodeBlock(this@ContactFragment, general)
            )
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }

        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }

        // Render the QR preview from a copy of the current data
        lifecycleScope.launch {
            onGenerateReview(General(general), binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar)
        }
    }

    private fun sendEvent() {
        // Only the two history types trigger a reload event; a `CREATE` screen sends nothing.
        when (type) {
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

    private fun handleCreate() {
        // A zero debounce timeout passes every text change through at once, so the button state
        // follows each keystroke.
        binding.edtName.textChanges().debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_name] = null
                } else {
                    // Non-blank text is stored under the field's view id; blank text resets the
                    // entry to null so it stops counting.
                    validation[R.id.edt_name] = it.toString()
                }
                validation()
            }.launchIn(lifecycleScope)
        binding.edtPhoneNumber.textChanges().debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_phone_number] = null
                } else {
                    validation[R.id.edt_phone_number] = it.toString()
                }
                validation()
            }.launchIn(lifecycleScope)
        binding.edtEmail.textChanges().debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_email] = null
                } else {
                    validation[R.id.edt_email] = it.toString()
                }
                validation()
            }.launchIn(lifecycleScope)
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // Runs after the three flows are launched, setting the name, phone and address keys back
        // to null.
        addValidationForEditText()
    }

    // The create button is enabled only when more than two fields are filled in
    private fun validation() {
        // Example: name and phone filled with email blank leaves two non-empty entries, so the
        // button is disabled; filling the email makes three, so it is enabled.
        val filterMap = validation.filterValues {
            !it.isNullOrEmpty()
        }
        if (filterMap.size > 2) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        val activity = this.activity ?: return
        // Hides the keyboard before the screen switches to the details activity.
        hideSoftKeyBoard()
        val create = Create()
        create.apply {
            barcodeFormat = BarcodeFormat.QR_CODE.name
            createType = ParsedResultType.ADDRESSBOOK.name
            // The stored code is the vCard text, tagged as an `ADDRESSBOOK` QR result so the
            // details view can read it back as a contact.
            code = createVCardCode()
        }
        // The row is inserted before the details activity opens, so that screen can find it by its
        // uuid for later deletion.
        RoomDbHelper.onInsert(create)
        // Opens the new record as `HISTORY_CREATE`, wrapped in a fresh `General`; a null `feature`
        // falls back to `NONE`.
        DetailsActivity.startActivity(
            activity,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    private fun createVCardCode(): String {
        val contact = Contact()
        contact.apply {
            // Fields that the form does not collect are set to empty strings rather than left
            // unset.
            givenName = ""
            familyName = ""
            fullName = binding.edtName.text.toString()
            company = ""
            jobTitle = ""
        }
        // These are safe calls, so if a collection on `Contact` is null, the entry is skipped
        // without an error.
        contact.addresses?.put(
            "WORK", Address().apply {
                street = ""
                postalCode = ""
                city = ""
                region = ""
                country = ""
            }
        )
        contact.phones?.put("HOME", binding.edtPhoneNumber.text.toString())
        contact.emails?.put("HOME", binding.edtEmail.text.toString())
        contact.urls?.add("")
        contact.apply {
            note = ""
            birthday = ""
        }
        val general = General()
        general.apply {
            this.contact = contact
        }
        // The vCard text is built by `General` from the `Contact` set on a throwaway instance.
        return general.onCreateVCard()
    }

    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                // Looks the row up again by uuid; if `history` is null or no row matches, nothing
                // is deleted and the screen stays open.
                val history = RoomDbHelper.getHistory(history?.uuId)
                if (history != null) {
                    RoomDbHelper.onDelete(history = history)
                    // The reload event is sent before `finishScreen`, so the list screens refresh
                    // after the row is gone.
                    sendEvent()
                    finishScreen()
                }
            }
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                // `CREATE` and `HISTORY_CREATE` both delete the stored `Create` row; only
                // `HISTORY_CREATE` sends a reload event.
                val create = RoomDbHelper.getCreate(create?.uuId)
                if (create != null) {
                    RoomDbHelper.onDelete(generate = create)
                    sendEvent()
                    finishScreen()
                }
            }
            else -> {}
        }
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // The change is posted through `mainHandler`, so the save icon and progress bar are
        // swapped on that handler's thread whichever thread reports the saving state.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = VISIBLE
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = INVISIBLE
        }
    }

    /**
     * Each override narrows the return type to `ContactFragment`, which lets `instance()` chain
     * the calls.
     */
    public override fun set(feature: EnumFeature): ContactFragment {
        this.feature = feature
        return this
    }

    public override fun set(history: History): ContactFragment {
        this.history = history
        return this
    }

    public override fun set(generate: Create): ContactFragment {
        // The parameter named `generate` is stored in `create`, which `delete` reads for its uuid.
        this.create = generate
        return this
    }

    public override fun set(listener: EditingPerformanceListener): ContactFragment {
        this.editingPerformanceListener = listener
        return this
    }

    public override fun set(type: EnumImplement): ContactFragment {
        this.type = type
        return this
    }

    public override fun set(general: General): ContactFragment {
        this.general = general
        return this
    }

    private fun onShowAds() {
        // In create mode the ad goes into the create layout and the details bottom stays hidden;
        // in every other mode it fills the bottom details panel.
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
        // Ads are set up on each resume, not only once when the view is created.
        onShowAds()
    }

    fun onPhoneCall(general: General, context: Context) {
        // Hands the call lambda to the aaper handler along with the `CALL_PHONE` permission;
        // `general.phoneCall` runs only through that request flow.
        PermissionRequestHandler.processPermissionRequest(
            this,
            { general.phoneCall(context) },
            arrayOf(Manifest.permission.CALL_PHONE),
            null
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards the result to aaper wrapped with its request code, so a pending `onPhoneCall`
        // request can be completed before `super` handles the result.
        PermissionManager.processPermissionResponse(
            this,
            permissions,
            RequestCodeLaunchMetadata(requestCode)
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
