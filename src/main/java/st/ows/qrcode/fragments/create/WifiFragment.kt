/*
 * Shows the Wi-Fi QR screen in one of two modes, chosen by `type` once the view is inflated. In
 * `CREATE` mode, text flows from the network-name and password fields fill the `validation` map,
 * and the selected tab sets `securityType`. Together these decide whether the create button is
 * enabled, and `save()` stores a new `Create` record and opens the details screen for it. In any
 * other mode, the screen binds an existing `General` into read-only views and offers connect,
 * copy, share, save-image and delete actions. The inherited fields are filled by chained setters
 * from `instance` before the view is created, and `binding` must be inflated before any other
 * method touches views.
 */
package st.ows.qrcode.fragments.create

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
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
import st.ows.qrcode.databinding.FragmentWifiBinding
import st.ows.qrcode.extensions.connectWifi
import st.ows.qrcode.extensions.connectWifiOnOldVersion
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.setTintColor
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.EnumSecurityType
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Utils

class WifiFragment : BaseViewGroupDetails() {


    /**
     * Puts both field ids in the map with null values, so that `validation()` counts them as empty
     * until text arrives.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_network_name] = null
        validation[R.id.edt_password] = null
    }

    companion object {
        /**
         * Chains every setter in one call; `feature` falls back to `EnumFeature.NONE` when the
         * caller leaves it out.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): WifiFragment {
            return WifiFragment().setGeneral(general).setHistory(history).setCreate(create).setType(type)
                .setFeature(feature).setListener(listener)
        }
    }

    /**
     * Starts as WPA, the same value that tab position 0 maps to in `tabSelected()`, so the state
     * and the default tab agree before any tab event fires.
     */
    private var securityType = EnumSecurityType.WPA

    /**
     * Assigned first thing in `afterViewCreated`; any use before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: FragmentWifiBinding

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentWifiBinding.inflate(inflater, container, false)
        val view = binding.root
        // `initView()` needs `binding` set, so the inflate above must come first.
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // With no attached activity, nothing is wired, including the mode split in `hidden()`.
        activity?.let {
            binding.includeLayout.ivActionBack.setOnClickListener {
                this.editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
            }
            binding.includeLayout.ivIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    it, R.drawable.ic_wifi
                )
            )
            binding.includeLayout.ivIcon.setTintColor(R.color.color_primary)
            hidden()
        }
    }

    private fun handleView() {
        // If either `activity` or `general` is null, the details views stay empty and have no
        // listeners.
        this.activity?.let { activity ->
            general?.let { general ->
                general.setNetworkName(binding.edtNetworkName)
                general.setPassword(binding.edtPassword)
                general.setSecurityType(binding.edtSecuriryType)
                general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
                general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
                general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
                // Turns the password field's end icon into a copy button; its click copies
                // `general.getClipboard`, not the field text directly.
                binding.textInputPassword.setEndIconDrawable(R.drawable.ic_copy_blue)
                binding.textInputPassword.endIconMode = TextInputLayout.END_ICON_CUSTOM
                binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
                    connectWifi(general)
                }
                binding.textInputPassword.setEndIconOnClickListener {
                    general.copyToClipboard(general.getClipboard)
                }
                binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
                    // Runs the save block in a new main-thread scope created on each click;
                    // `onStartSaving` and `onFinishSaving` toggle the progress UI around it.
                    CoroutineScope(Dispatchers.Main).launch(
                        block = WifiFragmentSaveQRCodeBlock(this@WifiFragment, general)
                    )
                }
                binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
                    general.onShareText(activity, general.code)
                }
                binding.includeLayout.ivActionDelete.setOnClickListener {
                    delete()
                }
                // Renders the QR image into `ivQr`, with `progressBar` passed along for the
                // render.
                lifecycleScope.launch {
                    onGenerateReview(
                        general, binding.layoutQrDetailsTop.ivQr, binding.layoutQrDetailsTop.progressBar
                    )
                }
            }
        }
    }

    /**
     * Tells the matching history list to reload after a delete; the `CREATE` type and other types
     * send no event.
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
     * Chooses the layout by type: only `CREATE` shows the input form, and every other type shows
     * the stored record with its actions.
     */
    private fun hidden() {
        when (type) {
            EnumImplement.CREATE -> {
                binding.layoutQrDetailsBottom.root.visibility = View.GONE
                binding.llSecurityType.visibility = View.GONE
                handleCreate()
            }
            else -> {
                binding.includeLayoutCreate.root.visibility = View.GONE
                binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
                binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
                binding.cardViewTab.visibility = View.GONE
                binding.llSecurityType.visibility = View.VISIBLE
                handleView()
            }
        }
    }

    /**
     * Each text change rewrites its own map entry and then rechecks the button, so the button
     * state follows every keystroke in either field.
     */
    private fun handleCreate() {
        binding.edtNetworkName.textChanges()
            .debounce(0L)
            .onEach {
                // Whitespace-only text counts as missing, because it is stored as null.
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_network_name] = it.toString()
                } else {
                    validation[R.id.edt_network_name] = null
                }
                validation()
            }
            .launchIn(lifecycleScope)
        binding.edtPassword.textChanges()
            .debounce(0L)
            .onEach {
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_password] = it.toString()
                } else {
                    validation[R.id.edt_password] = null
                }
                validation()
            }
            .launchIn(lifecycleScope)
        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // Runs after both flows are launched, so both keys exist in the map even if no text event
        // has arrived yet.
        addValidationForEditText()
        tabSelected()
    }

    private fun tabSelected() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or any position from 2 on maps to `None`, so a third tab means an
                // open network.
                if (tab?.position == 0) {
                    securityType = EnumSecurityType.WPA
                } else if (tab?.position == 1) {
                    securityType = EnumSecurityType.WEP
                } else {
                    securityType = EnumSecurityType.None
                }
                // Rechecks the button because changing to or from `None` changes whether a name
                // alone is enough.
                validation()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Selects the first tab as the initial WPA choice.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }


    // The create button is enabled only when more than one field is filled in, or the network name of an open network
    private fun validation() {
        // Example: name "Home" with an empty password leaves one entry, so WPA or WEP keeps the
        // button disabled, while `None` with that name enables it. A password alone with `None`
        // stays disabled.
        val filterMap = validation.filterValues { !it.isNullOrEmpty() }
        if (filterMap.size > 1 || (securityType == EnumSecurityType.None && filterMap.containsKey(R.id.edt_network_name))) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        // Does nothing when the fragment is detached, so no record is inserted.
        activity?.let {
            hideSoftKeyBoard()
            val generate = Create()
            generate.barcodeFormat = BarcodeFormat.QR_CODE.name
            generate.createType = ParsedResultType.WIFI.name
            generate.ssId = binding.edtNetworkName.text.toString()
            generate.networkEncryption = securityType.name
            generate.password = binding.edtPassword.text.toString()
            // `code` is read from `getCode` only after ssid, encryption and password are set on
            // this object.
            generate.code = generate.getCode
            RoomDbHelper.onInsert(generate)
            // Opens the new record as `HISTORY_CREATE`, so that screen shows the details mode with
            // a delete that looks it up in the create table.
            DetailsActivity.startActivity(
                it,
                EnumImplement.HISTORY_CREATE,
                feature ?: EnumFeature.NONE,
                EnumAnimation.LEFT_TO_RIGHT,
                General(generate)
            )
        }
    }

    /**
     * Looks the record up again by `uuId` in the table that matches the type; if the lookup
     * returns null, nothing is deleted, no event is sent and the screen stays open.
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
            // `CREATE` shares the create-table branch, using whatever `create` was set on this
            // fragment.
            EnumImplement.CREATE,
            EnumImplement.HISTORY_CREATE -> {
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
     * The system connection starts only after the user presses OK in the confirm dialog; a missing
     * ssid or password is passed as an empty string.
     */
    private fun connectWifi(general: General) {
        activity?.let {
            MaterialAlertDialogBuilder(it).setTitle(R.string.wifi)
                .setMessage(R.string.please_confirm_the_system_notification)
                .setPositiveButton(R.string.ok) { _, _ ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Utils.connectWifi(
                            it, general.ssId ?: "", general.password ?: ""
                        )
                        "connection to apis".toLogConsole()
                    } else {
                        Utils.connectWifiOnOldVersion(
                            it, general.ssId ?: "", general.password ?: ""
                        )
                        "connection to old apis".toLogConsole()
                    }
                    Utils.Log(TAG, "connection")
                }.show()
        }
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // Posted to `mainHandler` so the view changes run on the main thread whatever thread
        // reports the save state.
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
     * The `set` overrides return `BaseFragment` for the base contract, while the `setX` methods
     * below return `WifiFragment` so `instance` can chain them.
     */
    override fun set(history: History): BaseFragment {
        this.history = history
        return this
    }

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    override fun set(generate: Create): BaseFragment {
        this.create = generate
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

    fun setFeature(feature: EnumFeature): WifiFragment {
        this.feature = feature
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    /**
     * No injection work is needed here.
     */
    override fun afterInject() {}

    fun setType(type: EnumImplement): WifiFragment {
        this.type = type
        return this
    }

    fun setHistory(history: History): WifiFragment {
        this.history = history
        return this
    }

    fun setCreate(generate: Create): WifiFragment {
        this.create = generate
        return this
    }

    fun setListener(listener: EditingPerformanceListener): WifiFragment {
        this.editingPerformanceListener = listener
        return this
    }

    fun setGeneral(general: General): WifiFragment {
        this.general = general
        return this
    }

    /**
     * In `CREATE` mode the ads go inside the create form and the detail bottom is hidden again.
     * Otherwise they go in the detail bottom layout.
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
        // Reloads the ads each time the screen resumes, not just once at creation.
        onShowAds()
    }

}
