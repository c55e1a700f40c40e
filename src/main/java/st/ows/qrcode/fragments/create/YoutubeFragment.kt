/*
 * Shows a YouTube QR code in one of two modes chosen by `type`. In create mode the user types a
 * video ID or URL, the Create button is enabled once the field is non-blank, and saving stores a
 * Create record through RoomDbHelper and opens DetailsActivity. In every other mode the `general`
 * record fills the details layout and wires open, copy, share, save-to-local and delete actions.
 * The `with*`/`set` methods store `type`, `general`, `history`, `create`, `feature` and the
 * listener, and they must run before the view is created, because afterViewCreated reads them
 * through initView and hidden.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import st.ows.qrcode.databinding.FragmentYoutubeBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.extensions.toText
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

class YoutubeFragment : BaseViewGroupDetails() {

    private lateinit var binding: FragmentYoutubeBinding

    /**
     * Seeds the URL field's entry as null, which validation() treats the same as an empty field.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_url] = null
    }

    /**
     * The binding is inflated first because initView and both mode branches read views from it.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentYoutubeBinding.inflate(inflater, container, false)
        val view = binding.root
        initView()
        registerGlobalFlow()
        return view
    }

    private fun initView() {
        // If the fragment is detached, it returns before wiring anything, so neither mode is set
        // up.
        val context = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_youtube))
        hidden()
    }

    /**
     * Needs `general`; when it is null the method returns early and none of the detail actions are
     * wired.
     */
    private fun handleView() {
        val context = activity ?: return
        val general = general ?: return
        general.also {
            it.setURL(binding.edtUrl)
            it.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
            it.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
            it.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        }
        binding.textInputYoutube.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputYoutube.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
        general.also {
            binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener { _ ->
                it.openYoutube(context)
                // Scanned results also call openLink() after openYoutube(), while history entries
                // only call openYoutube().
                if (it.enumImplement == EnumImplement.SCAN) {
                    openLink()
                }
            }
            binding.textInputYoutube.setEndIconOnClickListener { _ ->
                it.copyToClipboard(it.getClipboard)
            }
            binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener { _ ->
                CoroutineScope(Dispatchers.Main).launch(block = YoutubeFragmentSaveQRCodeBlock(this@YoutubeFragment, it))
            }
            binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener { _ ->
                it.onShareText(context, it.code)
            }
        }
        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }
        lifecycleScope.launch {
            onGenerateReview(
                general,
                binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }
        binding.textInputYoutube.hint = R.string.url.toText()
        // For a fresh scan, the QR contents block is replaced by a native ad layout.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    /**
     * Only the two history types broadcast a reload event; CREATE and SCAN send nothing.
     */
    private fun sendEvent() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> Unit
        }
    }

    private fun hidden() {
        // CREATE shows the input form and hides the details bottom bar; every other type hides the
        // form and the tab card and shows both detail layouts.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
        } else {
            binding.includeLayoutCreate.root.visibility = View.GONE
            binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
            binding.cardViewTab.visibility = View.GONE
            handleView()
        }
    }

    private fun handleCreate() {
        // debounce(0) applies no delay, so every text change is handled. Blank text is stored as
        // null and any other text is stored as is, and then the button state is recomputed.
        binding.edtUrl.textChanges()
            .debounce(0)
            .onEach {
                if (it.isNullOrBlank()) {
                    validation[R.id.edt_url] = null
                } else {
                    validation[R.id.edt_url] = it.toString()
                }
                validation()
            }
            .launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // Registers the URL key so the map holds an entry even before the first text change.
        addValidationForEditText()
        tabSelected()
    }

    /**
     * The tabs only change the hint: tab 0 asks for a video ID and any other tab asks for a URL.
     * mergeCode ignores the selected tab and decides from the text itself.
     */
    private fun tabSelected() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        binding.textInputYoutube.setHint(R.string.video_id)
                    }
                    else -> {
                        binding.textInputYoutube.setHint(R.string.url)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
        // Starts on the first tab, the video ID hint.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
    }

    private fun mergeCode(): String {
        return if (URLUtil.isValidUrl(binding.edtUrl.text.toString())) {
            binding.edtUrl.text.toString()
        } else {
            "https://www.youtube.com/watch?v=${binding.edtUrl.text}"
        }
    }

    /**
     * The button is enabled when at least one map entry is non-null and non-empty. With only the
     * URL key present, that means the field is non-blank.
     */
    private fun validation() {
        (validation.filter { !it.value.isNullOrEmpty() }.isNotEmpty()).let {
            if (it) {
                binding.includeLayoutCreate.btnCreate.enable()
            } else {
                binding.includeLayoutCreate.btnCreate.disable()
            }
        }
    }

    /**
     * Returns without saving if the fragment is detached.
     */
    private fun save() {
        val context = activity ?: return
        hideSoftKeyBoard()
        val generate = Create()
        generate.barcodeFormat = BarcodeFormat.QR_CODE.name
        generate.createType = ParsedResultType.URI.name
        generate.url = mergeCode()
        // `code` is read from getCode only after the format, type and url fields are filled in.
        generate.code = generate.getCode
        // Raw video IDs are also kept in `username`; full URLs leave it unset.
        if (!URLUtil.isValidUrl(binding.edtUrl.text.toString())) {
            generate.username = binding.edtUrl.text.toString()
        }
        // The record is inserted before DetailsActivity opens, and it is passed wrapped in General
        // with the HISTORY_CREATE type.
        RoomDbHelper.onInsert(generate)
        DetailsActivity.startActivity(
            context,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(generate)
        )
    }

    /**
     * Deletes the stored copy found by uuId. If no record matches, nothing is deleted, no event is
     * sent and the screen stays open.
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

            // CREATE and HISTORY_CREATE both delete from the created-codes store through `create`.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.let {
                    RoomDbHelper.onDelete(it)
                    sendEvent()
                    finishScreen()
                }
            }

            else -> Unit
        }
    }

    /**
     * Swaps the save icon for a progress bar, posted through mainHandler instead of touching the
     * views directly.
     */
    override fun onStartSaving() {
        super.onStartSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the save icon and hides the progress bar, also posted through mainHandler.
     */
    override fun onFinishSaving() {
        super.onFinishSaving()
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    /**
     * Each set overload stores its value and returns this, so the base-class API can chain calls;
     * the values take effect only if set before the view is created.
     */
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

    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    override fun afterInject() = Unit

    /**
     * The with* methods mirror the set overloads but return YoutubeFragment, which keeps the
     * chained call in instance() typed to this class.
     */
    fun withFeature(feature: EnumFeature): YoutubeFragment {
        this.feature = feature
        return this
    }

    fun withType(type: EnumImplement): YoutubeFragment {
        this.type = type
        return this
    }

    fun withHistory(history: History): YoutubeFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): YoutubeFragment {
        create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): YoutubeFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun withGeneral(general: General): YoutubeFragment {
        this.general = general
        return this
    }

    /**
     * Runs on every resume, so the ad container is reinitialized each time the fragment returns to
     * the foreground; in CREATE mode it also hides the details bottom bar again.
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

    /**
     * instance() applies every with* call in one chain, and `feature` defaults to NONE.
     */
    companion object {

        /**
         * Create new instance of [YoutubeFragment].
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ) = YoutubeFragment()
            .withGeneral(general)
            .withHistory(history)
            .withCreate(create)
            .withType(type)
            .withFeature(feature)
            .withListener(listener)
    }
}
