/*
 * Shows a contact card screen in one of two modes, chosen by type when the view is built. In
 * CREATE mode it shows a seven-field form, enables the create button only once every field has
 * text, and saves the entered data as a vCard QR code before opening the details screen. In any
 * other mode it shows the QR preview with copy, call, email, map, share, save and delete actions
 * on the fields. The builder setters and set overloads must run before the view is created,
 * because hidden, handleView and delete read type, general, history and create. Ads are attached
 * on every resume in the container that suits the current mode.
 */
package st.ows.qrcode.fragments.create

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import com.likethesalad.android.aaper.api.PermissionManager
import com.likethesalad.android.aaper.data.RequestCodeLaunchMetadata
import com.likethesalad.android.aaper.internal.PermissionRequestHandler
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import sh.tyy.wheelpicker.DatePicker
import sh.tyy.wheelpicker.DatePickerView
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentMyCardBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.fragments.base.BaseFragment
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

class MyCardFragment : BaseViewGroupDetails() {

    private lateinit var binding: FragmentMyCardBinding

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding is inflated before initView and registerGlobalFlow because both paths read
        // binding fields; calling them first would hit an uninitialised lateinit property.
        binding = FragmentMyCardBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // With no host activity this returns before hidden runs, so neither the form nor the
        // details layout is configured.
        val activity = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_my_card))
        // Picks the mode; the layout is set up only here, once per view creation.
        hidden()
    }

    private fun handleView() {
        val activity = activity ?: return
        // Needs both an activity and a general; if general was never set, no field or action is
        // wired, and the delete icon stays in its layout default.
        val general = general ?: return
        // Hands each field view, plus the date, icon and title views of the top panel, to general;
        // the edit texts stay editable only where the layout allows.
        general.setName(binding.edtName)
        general.setPhoneNumber(binding.edtPhoneNumber)
        general.setEmail(binding.edtEmail)
        general.setAddress(binding.edtAddress)
        general.setNote(binding.edtNote)
        general.setOrg(binding.edtOrg)
        general.setBirthday(binding.edtBirthday)
        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        // Each end icon is given a custom drawable and then END_ICON_CUSTOM, so that the click
        // listeners set below fire instead of a built-in icon action.
        binding.textInputName.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputName.endIconMode = END_ICON_CUSTOM
        binding.textInputPhoneNumber.setEndIconDrawable(R.drawable.ic_phone)
        binding.textInputPhoneNumber.endIconMode = END_ICON_CUSTOM
        binding.textInputEmail.setEndIconDrawable(R.drawable.ic_open)
        binding.textInputEmail.endIconMode = END_ICON_CUSTOM
        binding.textInputAddress.setEndIconDrawable(R.drawable.ic_open)
        binding.textInputAddress.endIconMode = END_ICON_CUSTOM
        binding.textInputNote.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputNote.endIconMode = END_ICON_CUSTOM
        binding.textInputOrg.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputOrg.endIconMode = END_ICON_CUSTOM
        binding.textInputBirthday.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputBirthday.endIconMode = END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.onAddToContacts(
                activity
            )
        }
        binding.textInputName.setEndIconOnClickListener { general.copyToClipboard(general.getName) }
        binding.textInputPhoneNumber.setEndIconOnClickListener {
            // Goes through onPhoneCall so the call runs only after the CALL_PHONE permission is
            // handled.
            onPhoneCall(general, activity)
        }
        binding.textInputEmail.setEndIconOnClickListener {
            general.onSendEmail(
                activity
            )
        }
        binding.textInputAddress.setEndIconOnClickListener { general.showMap(activity) }
        binding.textInputNote.setEndIconOnClickListener { general.copyToClipboard(general.note) }
        binding.textInputOrg.setEndIconOnClickListener { general.copyToClipboard(general.getOrg) }
        binding.textInputBirthday.setEndIconOnClickListener { general.copyToClipboard(general.getBirthday) }
        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // Launched in a new scope on the main dispatcher rather than lifecycleScope, so the
            // save is not cancelled when the fragment's lifecycle ends.
            CoroutineScope(Dispatchers.Main).launch(
                block = MyCardFragmentSaveQRCodeBlock(
                    this@MyCardFragment,
                    general
                )
            )
        }
        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(
                activity,
                general.getShareData
            )
        }
        binding.includeLayout.ivActionDelete.setOnClickListener { delete() }
        // The preview is generated from a new General built from general, and draws into ivQr
        // while progressBar is shown.
        lifecycleScope.launch {
            onGenerateReview(
                General(general),
                binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }
    }

    private fun sendEvent() {
        // Only the two history modes post a reload event; in CREATE mode a delete posts nothing,
        // because CREATE falls to the empty else branch.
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
        // In CREATE mode the details panel is removed and the form is wired; otherwise the create
        // layout and the note, org and birthday rows are hidden and the details panels are shown.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
        } else {
            binding.includeLayoutCreate.root.visibility = View.GONE
            binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
            binding.llNote.visibility = View.GONE
            binding.llOrg.visibility = View.GONE
            binding.llBirthday.visibility = View.GONE
            handleView()
        }
    }

    private fun handleCreate() {
        // The birthday field takes no focus or cursor, so its text only comes from the date picker
        // via the click listeners below.
        binding.edtBirthday.isFocusable = false
        binding.edtBirthday.isCursorVisible = false
        // Each field follows the same pattern: a blank or null value stores null under that
        // field's id, any other value stores its text, and the button state is recomputed on every
        // change.
        binding.edtName.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_name] = it.toString()
            } else {
                validation[R.id.edt_name] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtPhoneNumber.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_phone_number] = it.toString()
            } else {
                validation[R.id.edt_phone_number] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtEmail.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_email] = it.toString()
            } else {
                validation[R.id.edt_email] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtAddress.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_address] = it.toString()
            } else {
                validation[R.id.edt_address] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtNote.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_note] = it.toString()
            } else {
                validation[R.id.edt_note] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtOrg.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_org] = it.toString()
            } else {
                validation[R.id.edt_org] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)

        binding.edtBirthday.textChanges().debounce(0).onEach {
            if (it.isNullOrBlank().not()) {
                validation[R.id.edt_birthday] = it.toString()
            } else {
                validation[R.id.edt_birthday] = null
            }
            validation()
        }
            .launchIn(lifecycleScope)
        // The button starts in whatever state the layout gives it and changes only when a text
        // change runs validation.
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // The row, the text layout and the edit text all open the picker, so a tap anywhere on the
        // birthday row works.
        binding.llBirthday.setOnClickListener {
            showCalendarPopup()
        }
        binding.textInputBirthday.setOnClickListener {
            showCalendarPopup()
        }
        binding.edtBirthday.setOnClickListener {
            showCalendarPopup()
        }
        // Registers all seven ids with null, so the map always holds seven keys and a field never
        // typed in still counts as empty.
        addValidationForEditText()
    }

    private fun addValidationForEditText() {
        validation[R.id.edt_name] = null
        validation[R.id.edt_phone_number] = null
        validation[R.id.edt_email] = null
        validation[R.id.edt_address] = null
        validation[R.id.edt_note] = null
        validation[R.id.edt_org] = null
        validation[R.id.edt_birthday] = null
    }


    private fun showCalendarPopup() {
        // The lower bound is 1 January 1900, keeping the current time of day, and the upper bound
        // is the present moment, so future birthdays cannot be chosen.
        val minDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, 1900)
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
        }.time
        val maxDate = Calendar.getInstance().time
        showPicker(minDate, maxDate) { year: Int, month: Int, day: Int ->
            val formattedMonth = String.format("%02d", month + 1)
            val formattedDay = String.format("%02d", day)
            binding.edtBirthday.setText("$year-$formattedMonth-$formattedDay")
        }
    }

    private fun showPicker(
        minDate: Date? = null,
        maxDate: Date? = null,
        completion: (Int, Int, Int) -> Unit
    ) {
        // A new picker is built and shown on the activity window on every call, and it needs a
        // fragment attached to an activity.
        val picker = DatePicker(requireActivity())
        picker.show(requireActivity().window)
        picker.pickerView?.mode = DatePickerView.Mode.YEAR_MONTH_DAY
        picker.pickerView?.apply {
            this.minDate = minDate
            this.maxDate = maxDate
            // Posted to the view's queue so setDate runs after show and the min and max
            // assignments have been processed, using the view's own year, month and day.
            post {
                setDate(year, month, day)
            }
        }
        picker.setOnClickOkButtonListener {
            // If the picker has no view, OK does nothing and the picker stays open.
            val pickerView = picker.pickerView ?: return@setOnClickOkButtonListener
            completion(pickerView.year, pickerView.month, pickerView.day)
            picker.hide()
        }
    }

    private fun validation() {
        // Collects only entries with at least one character; null and empty values are both left
        // out, so the map size is the count of filled fields.
        val map = hashMapOf<Int, String>()
        for ((key, value) in validation) {
            if ((value?.length ?: 0) > 0) {
                map[key] = value ?: ""
            }
        }
        // The create button is enabled only once all seven fields are filled in
        if (map.size > 6) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        val activity = activity ?: return
        // The keyboard is hidden before the record is written and the next screen is opened.
        hideSoftKeyBoard()
        val create = Create()
        // The record stores the format and result type as enum names, with the vCard text as its
        // code.
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.ADDRESSBOOK.name
        create.code = createVCardCode()
        // The insert is called before the details screen opens, and that screen receives the same
        // Create wrapped in a General, in HISTORY_CREATE mode.
        RoomDbHelper.onInsert(create)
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
        // Name parts, job title and all address parts except the street are written as empty
        // strings; only the form fields carry data.
        contact.givenName = ""
        contact.familyName = ""
        contact.fullName = binding.edtName.text.toString()
        contact.company = binding.edtOrg.text.toString()
        contact.jobTitle = ""
        val address = Address()
        address.street = binding.edtAddress.text.toString()
        address.postalCode = ""
        address.city = ""
        address.region = ""
        address.country = ""
        // These calls use safe access, so if the contact's maps or URL list are null, the address,
        // phone, email and URL are silently left out of the vCard.
        contact.addresses?.put("WORK", address)
        contact.phones?.put("HOME", binding.edtPhoneNumber.text.toString())
        contact.emails?.put("HOME", binding.edtEmail.text.toString())
        contact.urls?.add("")
        contact.note = binding.edtNote.text.toString()
        contact.birthday = binding.edtBirthday.text.toString()
        val general = General()
        general.contact = contact
        // The returned vCard text comes from a General holding only this contact.
        return general.onCreateVCard()
    }

    private fun delete() {
        // Each branch looks the record up again by uuId; if no stored record matches, or the id is
        // null, nothing is deleted and the screen stays open.
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                val historyRemove = RoomDbHelper.getHistory(history?.uuId)
                if (historyRemove != null) {
                    RoomDbHelper.onDelete(historyRemove)
                    sendEvent()
                    finishScreen()
                }
            }

            // CREATE shares the create branch, so deleting from the form removes the stored Create
            // that matches create's uuId.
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
     * The save icon and its progress bar swap visibility through mainHandler, with the base
     * behaviour run first.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * Reverses onStartSaving: the save icon returns and its progress bar is hidden.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * These overloads store the same state as the builder setters below but return BaseFragment;
     * they must be called before the view is created to affect the mode.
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
        create = generate
        return this
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        editingPerformanceListener = performanceListener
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

    private fun onShowAds() {
        // In CREATE mode the details panel is hidden again, and ads go into the container inside
        // the create layout; in other modes they go into the bottom details panel.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            initializedAds(binding.includeLayoutCreate.layoutAdvertising.rlAds)
        } else {
            initializedAds(binding.layoutQrDetailsBottom.layoutAdvertising.rlAds)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only the first, so initializedAds is called every time the
        // fragment returns to the foreground.
        onShowAds()
    }

    override fun afterInject() {}

    fun onPhoneCall(general: General, context: Context) {
        // The phone call lambda is handed to aaper together with CALL_PHONE; the call is made only
        // after aaper processes the permission state for this fragment.
        PermissionRequestHandler.processPermissionRequest(
            this,
            { general.phoneCall(context) },
            arrayOf(
                Manifest.permission.CALL_PHONE
            ),
            null
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The result goes to aaper first, paired with the request by its request code, and is then
        // passed to the superclass.
        PermissionManager.processPermissionResponse(
            this,
            permissions,
            RequestCodeLaunchMetadata(requestCode)
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The builder setters return MyCardFragment so instance can chain them.
     */
    fun setFeature(feature: EnumFeature): MyCardFragment {
        this.feature = feature
        return this
    }

    fun setType(type: EnumImplement): MyCardFragment {
        this.type = type
        return this
    }

    fun setHistory(history: History): MyCardFragment {
        this.history = history
        return this
    }

    fun setCreate(create: Create): MyCardFragment {
        this.create = create
        return this
    }

    fun setListener(listener: EditingPerformanceListener): MyCardFragment {
        this.editingPerformanceListener = listener
        return this
    }

    fun setGeneral(general: General): MyCardFragment {
        this.general = general
        return this
    }

    companion object {
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener,
        ): MyCardFragment {
            // Every argument except feature is required, and the values are stored in the
            // fragment's fields rather than in its arguments bundle.
            return MyCardFragment().setGeneral(general)
                .setHistory(history)
                .setCreate(create)
                .setType(type)
                .setFeature(feature)
                .setListener(listener)
        }
    }
}
