/*
 * Shows one Spotify QR entry and lets the user create one. In CREATE mode it watches the artist
 * and song fields, keeps them in the inherited validation map and enables the create button only
 * when both are filled. On create it builds a spotify:search: URI, stores a Create record and
 * opens DetailsActivity for it. In every other mode it fills the detail views from general and
 * wires open, share, save-to-gallery and delete. The with* setters must run before the view is
 * built, because afterViewCreated reads type and general straight away.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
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
import st.ows.qrcode.databinding.FragmentSpotifyBinding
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

class SpotifyFragment : BaseViewGroupDetails() {

    /**
     * Assigned in afterViewCreated; every method that touches views, onResume's ad setup included,
     * needs it to be set first.
     */
    private lateinit var binding: FragmentSpotifyBinding

    /**
     * The binding has to exist before initView, because initView calls hidden, which reads type
     * and shows either the create form or the detail layout.
     */
    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentSpotifyBinding.inflate(inflater, container, false)
        initView()
        registerGlobalFlow()
        return binding.root
    }

    private fun initView() {
        // Without an attached activity this returns early, so neither the back button nor the
        // create or detail layout is set up.
        val context = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_spotify)
        )
        hidden()
    }

    private fun handleView() {
        val context = activity ?: return
        // With no general set, the details screen keeps its empty views and no buttons get
        // listeners.
        val general = this.general ?: return

        binding.also { binding ->
            general.let { general ->
                general.setArtistName(binding.edtArtistName)
                general.setSongName(binding.edtSongName)
                general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
                general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
                general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
                binding.includeLayout.ivActionDelete.visibility = View.VISIBLE
            }
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.also { general ->
                general.onSearch(general.url, context)
                // Scanned entries also go through openLink after onSearch; created entries only
                // run onSearch.
                if (general.enumImplement == EnumImplement.SCAN) {
                    openLink()
                }
            }
        }

        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // The save block runs in its own main-thread scope rather than lifecycleScope;
            // onStartSaving and onFinishSaving below swap the save icon and spinner.
            CoroutineScope(Dispatchers.Main).launch(
                block = SpotifyFragmentSaveQRCodeBlock(this@SpotifyFragment, general)
            )
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.also { general ->
                general.onShareText(context, general.getShareData)
            }
        }

        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }

        // Renders the QR preview from a copy of the current data
        lifecycleScope.launch {
            general.also { general ->
                onGenerateReview(
                    General(general),
                    binding.layoutQrDetailsTop.ivQr,
                    binding.layoutQrDetailsTop.progressBar
                )
            }
        }

        // For scanned entries the QR contents block is replaced by a native ad.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(
                binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout
            )
        }
    }

    private fun sendEvent() {
        // Only the two history types ask their list screens to reload; CREATE and SCAN send no
        // event.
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
        // The return keeps the create form from also running handleView; for every other type the
        // form is hidden and the detail layouts are shown.
        if (type == EnumImplement.CREATE) {
            binding.layoutQrDetailsBottom.root.visibility = View.GONE
            handleCreate()
            return
        }
        binding.includeLayoutCreate.root.visibility = View.GONE
        binding.layoutQrDetailsBottom.root.visibility = View.VISIBLE
        binding.layoutQrDetailsTop.root.visibility = View.VISIBLE
        handleView()
    }

    private fun handleCreate() {
        // Each text change stores the trimmed-of-nothing text under the field's view id, or null
        // when blank, then re-checks whether the button may be enabled.
        binding.edtArtistName.textChanges()
            .debounce(0L)
            .onEach { text ->
                if (!text.isNullOrBlank()) {
                    validation[R.id.edt_artist_name] = text.toString()
                    return@onEach validation()
                }
                validation[R.id.edt_artist_name] = null
                return@onEach validation()
            }.launchIn(lifecycleScope)

        binding.edtSongName.textChanges()
            .debounce(0L)
            .onEach { text ->
                if (!text.isNullOrBlank()) {
                    validation[R.id.edt_song_name] = text.toString()
                    return@onEach validation()
                }
                validation[R.id.edt_song_name] = null
                return@onEach validation()
            }.launchIn(lifecycleScope)

        binding.includeLayoutCreate.btnCreate.setOnClickListener {
            save()
        }
        // Seeds both keys with null so validation sees two entries even before any text arrives.
        addValidationForEditText()
    }


    // Builds a Spotify search URI from artist and song name
    private fun mergeCode(): String {
        // Example: artist "Adele" and song "Hello" give "spotify:search:Adele:Hello"; the text is
        // appended as typed, so a colon inside a name ends up in the URI unchanged.
        return StringBuilder().append("spotify:search:").append(binding.edtArtistName.text)
            .append(':').append(binding.edtSongName.text).toString()
    }

    private fun addValidationForEditText() {
        validation[R.id.edt_artist_name] = null
        validation[R.id.edt_song_name] = null
    }

    // Enables the create button only when more than one field is filled in
    private fun validation() {
        // Only non-empty values are counted. With the two fields here, size > 1 means both are
        // filled: artist "A" with a blank song gives size 1, so the button stays disabled.
        val textViewMap: MutableMap<Int, String?> = LinkedHashMap()

        for ((key, value) in validation) {
            if (value != null && value.isNotEmpty()) {
                textViewMap[key] = value
            }
        }

        if (textViewMap.isNotEmpty() && textViewMap.size > 1) {
            binding.includeLayoutCreate.btnCreate.enable()
        } else {
            binding.includeLayoutCreate.btnCreate.disable()
        }
    }

    private fun save() {
        // Returns before anything is stored if the fragment is detached.
        val context = activity ?: return
        hideSoftKeyBoard()
        val create = Create().also {
            it.barcodeFormat = BarcodeFormat.QR_CODE.name
            it.createType = ParsedResultType.URI.name
            it.url = mergeCode()
            // code is filled in last, from the record's own getCode, after format, type and url
            // are set.
            it.code = it.getCode
        }
        // The record is inserted before navigating, and the new screen opens as HISTORY_CREATE, so
        // its delete button later finds this record through getCreate.
        RoomDbHelper.onInsert(create)
        DetailsActivity.startActivity(
            context,
            EnumImplement.HISTORY_CREATE,
            feature ?: EnumFeature.NONE,
            EnumAnimation.LEFT_TO_RIGHT,
            General(create)
        )
    }

    private fun delete() {
        // The stored record is looked up by uuId first; if the uuId is null or no record matches,
        // nothing is deleted and the screen stays open.
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                RoomDbHelper.getHistory(history?.uuId)?.also { history ->
                    RoomDbHelper.onDelete(history)
                    sendEvent()
                    finishScreen()
                }
            }

            // CREATE shares the HISTORY_CREATE path, so it deletes through the create record as
            // well.
            EnumImplement.HISTORY_CREATE, EnumImplement.CREATE -> {
                RoomDbHelper.getCreate(create?.uuId)?.also { create ->
                    RoomDbHelper.onDelete(create)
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
        // For the length of a save, the save icon is hidden and its spinner shown; onFinishSaving
        // reverses both.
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

    companion object {
        /**
         * Only feature has a default; the other arguments are all passed through the matching
         * with* setter on one new instance.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener,
        ) = SpotifyFragment()
            .withGeneral(general)
            .withHistory(history)
            .withCreate(create)
            .withType(type)
            .withFeature(feature)
            .withListener(listener)
    }

    /**
     * Each set overload forwards to the matching with* setter and returns this same fragment, so
     * calls can be chained.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        return withFeature(feature)
    }

    fun withFeature(feature: EnumFeature): SpotifyFragment {
        this.feature = feature
        return this
    }

    override fun set(history: History): BaseFragment {
        return withHistory(history)
    }

    override fun set(generate: Create): BaseFragment {
        return withCreate(generate)
    }

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        return withListener(performanceListener)
    }

    override fun set(type: EnumImplement): BaseFragment {
        return withType(type)
    }

    fun withType(type: EnumImplement): SpotifyFragment {
        this.type = type
        return this
    }

    fun withHistory(history: History): SpotifyFragment {
        this.history = history
        return this
    }

    fun withCreate(generate: Create): SpotifyFragment {
        this.create = generate
        return this
    }

    fun withListener(listener: EditingPerformanceListener): SpotifyFragment {
        this.editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        return withGeneral(general)
    }

    fun withGeneral(general: General): SpotifyFragment {
        this.general = general
        return this
    }

    private fun onShowAds() {
        // Runs on every resume. In CREATE mode ads go in the create form's slot and the detail
        // bottom stays hidden; otherwise they go in the detail bottom's slot.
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
     * Left empty; this fragment has nothing to set up here.
     */
    override fun afterInject() {

    }
}
