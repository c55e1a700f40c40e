/*
 * The fragment shows a calendar-event QR entry in one of two modes, chosen by type. In CREATE mode
 * it builds an editable form with title, location, start, end, note and an all-day switch. Every
 * other type fills the same fields from general and offers save, share, map, add-to-calendar and
 * delete actions. In CREATE mode, text-change flows write each field into the inherited validation
 * map and re-check the Create button, while the date and time pickers change startDateTime and
 * endDateTime, which updateDateTime then renders. Set type, general, history, create, feature and
 * listener through instance or the with/set methods before the view is created, because initView
 * branches on type.
 */
package st.ows.qrcode.fragments.create

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import com.likethesalad.android.aaper.api.PermissionManager
import com.likethesalad.android.aaper.data.RequestCodeLaunchMetadata
import com.likethesalad.android.aaper.internal.PermissionRequestHandler
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentCalendarBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.setTintColor
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.DateTime
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Utils

class CalendarFragment : BaseViewGroupDetails() {
    private lateinit var binding: FragmentCalendarBinding

    /**
     * Mirrors the all-day switch. It decides whether picking a date renders at once or opens the
     * time picker next, and it is copied into both DateTime values whenever the switch is tapped.
     */
    private var isAllDay: Boolean = false
    /**
     * Built up in pieces, date from the date picker and time from the time picker. If the user
     * never picks, save uses whatever a fresh DateTime() holds.
     */
    private var startDateTime: DateTime = DateTime()
    private var endDateTime: DateTime = DateTime()

    /**
     * Seeds exactly five keys, one per form field, so validation() compares against this fixed
     * set. A blank field is stored as null, never removed.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_title] = null
        validation[R.id.edt_location] = null
        validation[R.id.edt_start] = null
        validation[R.id.edt_end] = null
        validation[R.id.edt_note] = null
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflation must come first because initView, hidden and every handler reach views only
        // through binding.
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        val view = binding.root

        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // With no host activity it returns early, so hidden() never runs and neither mode is set
        // up.
        val context = activity ?: return

        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar))
        binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)

        hidden()
    }

    /**
     * View mode: it binds general's data into the form and header, then wires the actions. Every
     * listener captures the general and context present at this call.
     */
    private fun handleView() {
        val context = activity ?: return
        val general = general ?: return

        general.setTitle(binding.edtTitle)
        general.setLocation(binding.edtLocation)
        general.setStartEvent(binding.edtStart)
        general.setEndEvent(binding.edtEnd)
        general.setNote(binding.edtNote)
        general.setSwitchButton(binding.switchAllDay)

        general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
        general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
        // The same setTitle is used for both the form field and the header title, so both show the
        // one title.
        general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)

        // Gives the location field a custom end icon; its click handler below opens the map for
        // general.
        binding.textInputLocation.setEndIconDrawable(R.drawable.ic_open)
        binding.textInputLocation.endIconMode = TextInputLayout.END_ICON_CUSTOM
        // The delete action is made visible only in this non-CREATE path.
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.addToEvents(context)
        }

        binding.textInputLocation.setEndIconOnClickListener {
            general.showMap(context)
        }

        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // The save block runs in a new main-thread CoroutineScope rather than lifecycleScope,
            // so leaving the fragment does not cancel it.
            CoroutineScope(Dispatchers.Main).launch(block = CalendarFragmentSaveQRCodeBlock(this, general))
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(context, general.getShareData)
        }

        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }

        // Renders the QR preview from a General copied from general into ivQr, and is cancelled
        // with the fragment lifecycle.
        lifecycleScope.launch {
            onGenerateReview(
                General(general),
                binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }

    }

    /**
     * Only the two history types broadcast a reload event, so the matching list can refresh after
     * a delete; any other type sends nothing.
     */
    private fun sendEvent() {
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


    /**
     * CREATE hides the details-bottom layout and keeps the create layout. Any other type hides the
     * create layout, shows both details layouts and binds data through handleView.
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

                handleView()
            }
        }
    }

    private fun handleCreate() {
        // Start and end cannot take focus or show a cursor, so a tap opens the pickers instead of
        // the keyboard; their text is written only by updateDateTime.
        binding.edtStart.isFocusable = false
        binding.edtStart.isCursorVisible = false

        binding.edtEnd.isFocusable = false
        binding.edtEnd.isCursorVisible = false

        // Each of the five flows follows one pattern. Non-blank text is stored as a string, blank
        // or null is stored as null, and then the button state is recomputed.
        binding.edtTitle.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_title] = it.toString()
                } else {
                    validation[R.id.edt_title] = null
                }
                validation()
            }.launchIn(lifecycleScope)

        binding.edtLocation.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_location] = it.toString()
                } else {
                    validation[R.id.edt_location] = null
                }
                validation()
            }.launchIn(lifecycleScope)

        binding.edtStart.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_start] = it.toString()
                } else {
                    validation[R.id.edt_start] = null
                }
                validation()
            }.launchIn(lifecycleScope)


        binding.edtEnd.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_end] = it.toString()
                } else {
                    validation[R.id.edt_end] = null
                }
                validation()
            }.launchIn(lifecycleScope)

        binding.edtNote.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_note] = it.toString()
                } else {
                    validation[R.id.edt_note] = null
                }
                validation()
            }.launchIn(lifecycleScope)

        // Create is enabled only by validation(), so save normally runs with all five fields
        // filled.
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }

        // The row, the input layout and the edit text all open the same picker, so a tap anywhere
        // on the start area works; the end area below does the same.
        binding.llStart.setOnClickListener {
            showDatePicker(true)
        }

        binding.textInputStart.setOnClickListener {
            showDatePicker(true)
        }

        binding.edtStart.setOnClickListener {
            showDatePicker(true)
        }

        binding.llEnd.setOnClickListener {
            showDatePicker(false)
        }

        binding.textInputEnd.setOnClickListener {
            showDatePicker(false)
        }

        binding.edtEnd.setOnClickListener {
            showDatePicker(false)
        }

        // Both values take the new flag and are re-rendered. Start is rendered first, then end,
        // which may be pulled up to start.
        binding.switchAllDay.setOnClickListener {
            isAllDay = binding.switchAllDay.isChecked()
            startDateTime.isAllDay = isAllDay
            endDateTime.isAllDay = isAllDay

            updateDateTime(true)
            updateDateTime(false)
        }

        // The keys are seeded after the flows are launched; any emission that comes later
        // overwrites these nulls.
        addValidationForEditText()
    }

    /**
     * Step one of picking: it stores the date into the chosen DateTime, then either renders it
     * (all-day) or moves on to the time picker. Today's date is preselected, not the stored one.
     */
    private fun showDatePicker(isStartEvent: Boolean) {
        val context = activity ?: return
        val now = Calendar.getInstance()

        val datePickerDialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                if (isStartEvent) {
                    // The month comes from the dialog in the same form Calendar.MONTH uses for the
                    // initial selection, and is passed to setMonth unchanged.
                    startDateTime.setYear(year)
                    startDateTime.setMonth(monthOfYear)
                    startDateTime.setDay(dayOfMonth)
                } else {
                    endDateTime.setYear(year)
                    endDateTime.setMonth(monthOfYear)
                    endDateTime.setDay(dayOfMonth)
                }
                if (isAllDay) {
                    updateDateTime(isStartEvent)
                } else {
                    showTimePicker(isStartEvent)
                }
            },
            now[Calendar.YEAR], // Initial year selection
            now[Calendar.MONTH], // Initial month selection
            now[Calendar.DAY_OF_MONTH] // Inital day selection
        )
        datePickerDialog.show(context.supportFragmentManager, "Datepickerdialog")
    }

    /**
     * Step two of picking: hour, minute and second in 24-hour form, preselected to the current
     * time, then stored and rendered.
     */
    private fun showTimePicker(isStartEvent: Boolean) {
        val context = activity ?: return
        val now = Calendar.getInstance()

        val timePickerDialog = TimePickerDialog.newInstance(
            { _, hourOfDay, minute, second ->
                if (isStartEvent) {
                    startDateTime.setHour(hourOfDay)
                    startDateTime.setMinute(minute)
                    startDateTime.setSecond(second)
                } else {
                    endDateTime.setHour(hourOfDay)
                    endDateTime.setMinute(minute)
                    endDateTime.setSecond(second)
                }
                updateDateTime(isStartEvent)
            },
            now[Calendar.HOUR_OF_DAY], // Initial hour selection
            now[Calendar.MINUTE], // Initial minute selection
            now[Calendar.SECOND], // Initial second selection
            true // is 24hr time
        )
        timePickerDialog.show(context.supportFragmentManager, "Datepickerdialog")
    }

    private fun updateDateTime(isStartEvent: Boolean) {
        if (isStartEvent) {
            binding.edtStart.setText(startDateTime.getDisplayDateTime())
        } else {
            // The end is never shown earlier than the start. For example, start 10:00 and end
            // 09:00 on the same day make end a copy of start, shown as 10:00. This check runs only
            // when end is rendered, so moving start later leaves end as it is until end is
            // updated.
            if (endDateTime.getMilliseconds() < startDateTime.getMilliseconds()) {
                endDateTime = DateTime(startDateTime)
            }
            binding.edtEnd.setText(endDateTime.getDisplayDateTime())
        }
    }

    /**
     * Collects the keys whose value is non-empty. More than 4 means all five seeded fields are
     * filled, the note included, which enables Create; anything less disables it.
     */
    private fun validation() {
        val fullField = mutableMapOf<Int, String?>()
        validation.onEach { (key, value) ->
            if (!value.isNullOrEmpty()) {
                fullField[key] = value
            }
        }

        if (fullField.size > 4) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    /**
     * Reads the text straight from the edit texts, not from the validation map, and takes the
     * times from the two DateTime values as both a formatted string and milliseconds.
     */
    private fun save() {
        val context = activity ?: return
        hideSoftKeyBoard()

        val create = Create()
        create.barcodeFormat = BarcodeFormat.QR_CODE.name
        create.createType = ParsedResultType.CALENDAR.name
        create.title = binding.edtTitle.text.toString()
        create.location = binding.edtLocation.text.toString()
        create.allDay = isAllDay
        create.startEvent = Utils.getCurrentDatetimeEvent(startDateTime.getMilliseconds())
        create.endEvent = Utils.getCurrentDatetimeEvent(endDateTime.getMilliseconds())
        create.startEventMilliseconds = startDateTime.getMilliseconds()
        create.endEventMilliseconds = endDateTime.getMilliseconds()
        create.note = binding.edtNote.text.toString()
        // getCode is read only after every other field on create has been assigned.
        create.code = create.getCode

        RoomDbHelper.onInsert(create)

        // Opens details as HISTORY_CREATE for the new record, wrapped in General; a null feature
        // becomes NONE.
        DetailsActivity.startActivity(context, EnumImplement.HISTORY_CREATE, feature ?: EnumFeature.NONE, EnumAnimation.LEFT_TO_RIGHT, General(create))
    }

    /**
     * Looks up the stored record by uuId according to type. If none is found, nothing is deleted,
     * no event is sent and the screen stays open.
     */
    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                val value = RoomDbHelper.getHistory(history?.uuId)
                if (value != null) {
                    RoomDbHelper.onDelete(value)
                    sendEvent()
                    finishScreen()
                }
            }

            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                val value = RoomDbHelper.getCreate(create?.uuId)
                if (value != null) {
                    RoomDbHelper.onDelete(value)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> {}
        }
    }

    /**
     * Hides the save icon behind its progress bar through mainHandler; onFinishSaving reverses
     * exactly these two visibility changes.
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
     * Each set/with pair does the same assignment. The set forms return BaseFragment for chaining
     * through the base type; the with forms return CalendarFragment for instance.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun withFeature(feature: EnumFeature): CalendarFragment {
        this.feature = feature
        return this
    }

    override fun set(history: History): BaseFragment {
        this.history = history
        return this
    }

    override fun set(generate: Create): BaseFragment {
        this.create = generate
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun withType(type: EnumImplement): CalendarFragment {
        this.type = type
        return this
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        this.editingPerformanceListener = performanceListener
        return this
    }

    fun withHistory(history: History): CalendarFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): CalendarFragment {
        this.create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): CalendarFragment {
        this.editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General): CalendarFragment {
        this.general = general
        return this
    }

    /**
     * The ad container depends on the mode: CREATE uses the create layout's slot and hides the
     * details bottom again, and every other type uses the details-bottom slot.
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
     * Ads are initialized again on every resume, not once at view creation.
     */
    override fun onResume() {
        super.onResume()
        onShowAds()
    }

    override fun afterInject() {}

    /**
     * The call runs only through aaper's permission handler with CALL_PHONE, which runs the
     * phoneCall action when it handles the request.
     */
    fun onPhoneCall(general: General, context: Context) {
        PermissionRequestHandler.processPermissionRequest(this, { general.phoneCall(context) }, arrayOf(Manifest.permission.CALL_PHONE), null)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the result to aaper before the superclass, so the action queued by onPhoneCall
        // can run for this request code.
        PermissionManager.processPermissionResponse(this, permissions, RequestCodeLaunchMetadata(requestCode))
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Builds a fragment with all six inputs set through the with chain, so type is in place before
     * the view is created.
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
        ): CalendarFragment {
            return CalendarFragment()
                .withGeneral(general)
                .withHistory(history)
                .withCreate(create)
                .withType(type)
                .withFeature(feature)
                .withListener(listener)
        }
    }
}
