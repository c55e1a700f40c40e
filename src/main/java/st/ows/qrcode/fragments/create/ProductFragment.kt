/*
 * Shows a product barcode either as an empty create form or as a details view of a stored record,
 * picked by the type field kept in the base class. The companion's instance chains setters that
 * fill general, history, create, type, feature and listener before any view exists.
 * afterViewCreated then inflates the binding and routes to the create or details setup. The
 * details view wires copy, share, search, save-image and delete actions, onResume attaches ads to
 * whichever layout that type left visible, and the saving callbacks swap the save button for a
 * progress bar.
 */
package st.ows.qrcode.fragments.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.ows.qrcode.R
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentProductBinding
import st.ows.qrcode.extensions.getPx
import st.ows.qrcode.fragments.base.BaseFragment
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator

class ProductFragment : BaseViewGroupDetails() {

    /**
     * Assigned only in afterViewCreated; any method that reaches the binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProductBinding

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentProductBinding.inflate(inflater, container, false)
        // Must follow the inflate above, because initView and hidden both read binding.
        initView()
        registerGlobalFlow()
        return binding.root
    }

    private fun initView() {
        // With no attached activity the back listener, icon and visibility setup are all skipped.
        val activity = activity ?: return
        binding.includeLayout.ivActionBack.setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
        }
        binding.includeLayout.ivIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_barcode))
        hidden()
    }

    private fun hidden() {
        // For example, CREATE hides the details bottom and calls handleCreate, while HISTORY_SCAN
        // hides the create include, shows the top and bottom details and calls handleView.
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

    /**
     * Each set overload returns BaseFragment for base-class callers, and its setX twin writes the
     * same field but returns ProductFragment so instance can chain.
     */
    override fun set(feature: EnumFeature): BaseFragment {
        this.feature = feature
        return this
    }

    fun setFeature(feature: EnumFeature): ProductFragment {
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

    override fun set(performanceListener: EditingPerformanceListener): BaseFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    override fun set(type: EnumImplement): BaseFragment {
        this.type = type
        return this
    }

    fun setType(type: EnumImplement): ProductFragment {
        this.type = type
        return this
    }

    fun setHistory(history: History): ProductFragment {
        this.history = history
        return this
    }

    fun setCreate(generate: Create): ProductFragment {
        this.create = generate
        return this
    }

    fun setListener(listener: EditingPerformanceListener): ProductFragment {
        editingPerformanceListener = listener
        return this
    }

    override fun set(general: General): BaseFragment {
        this.general = general
        return this
    }

    fun setGeneral(general: General): ProductFragment {
        this.general = general
        return this
    }

    override fun afterInject() {
    }

    private fun handleCreate() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so initializedAds is called again each time the fragment returns
        // to the foreground.
        onShowAds()
    }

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

    private fun handleView() {
        val activity = activity ?: return
        // Without general nothing is filled or wired, even though hidden has already made the
        // details layouts visible.
        val general = general ?: return
        // Setup
        general.apply {
            setText(binding.edtText)
            setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
            setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
            setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
        }

        // Copy icon at the end of the barcode field
        binding.textInputBarcode.setEndIconDrawable(R.drawable.ic_copy_blue)
        binding.textInputBarcode.endIconMode = TextInputLayout.END_ICON_CUSTOM
        binding.includeLayout.ivActionDelete.visibility = View.VISIBLE

        binding.textInputBarcode.setEndIconOnClickListener {
            // Copies general.getClipboard, not the field text, so what is copied is whatever
            // General exposes there.
            general.copyToClipboard(general.getClipboard)
        }

        binding.layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // Runs in a new main-dispatcher scope rather than lifecycleScope, so the save block is
            // not cancelled with the fragment's lifecycle.
            CoroutineScope(Dispatchers.Main).launch(block = ProductFragmentSaveQRCodeBlock(this@ProductFragment, general))
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
        }

        binding.layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            // The search runs for every record, and scanned records additionally trigger openLink
            // after it.
            general.onSearch(general.textProductIdIsbn, activity)
            if (general.enumImplement == EnumImplement.SCAN) {
                openLink()
            }
        }

        binding.includeLayout.ivActionDelete.setOnClickListener {
            delete()
        }

        // Redesign Layout
        redesignLayout()

        // Generate Review
        lifecycleScope.launch {
            // Launched in lifecycleScope, so the review drawn into ivQr, with progressBar shown
            // meanwhile, stops if the lifecycle is destroyed.
            onGenerateReview(
                general,
                binding.layoutQrDetailsTop.ivQr,
                binding.layoutQrDetailsTop.progressBar
            )
        }

        // For scanned records the contents block is replaced by a native ad layout.
        if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
        }
    }

    private fun delete() {
        when (type) {
            EnumImplement.HISTORY_SCAN -> {
                // Re-reads the stored record by uuId; if none is found, nothing is deleted, no
                // event is sent and the screen stays open.
                val history = RoomDbHelper.getHistory(history?.uuId) ?: return
                RoomDbHelper.onDelete(history)
                sendEvent()
                finishScreen()
            }

            // CREATE deletes and closes like HISTORY_CREATE, but sendEvent sends no reload event
            // for it.
            EnumImplement.CREATE, EnumImplement.HISTORY_CREATE -> {
                val create = RoomDbHelper.getCreate(create?.uuId) ?: return
                RoomDbHelper.onDelete(create)
                sendEvent()
                finishScreen()
            }

            else -> {}
        }
    }

    private fun sendEvent() {
        // Only the two history types send a reload event, each one naming its own list.
        when (type) {
            EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
            EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
            else -> {}
        }
    }

    private fun redesignLayout() {
        // Keyed on history rather than general, so with no history the preview keeps its
        // layout-file size.
        val history = history ?: return
        // Barcodes get a centered 300x200 preview
        if (isBarCode(General(history))) {
            // Replaces ivQr's params wholesale, so the size becomes getPx(300f) by getPx(200f),
            // centered, and any rules or margins set earlier are dropped.
            val params = RelativeLayout.LayoutParams(getPx(300f), getPx(200f))
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            params.topMargin = 10
            binding.layoutQrDetailsTop.ivQr.layoutParams = params
        }
    }

    override fun onStartSaving() {
        super.onStartSaving()
        // Posted through mainHandler so the visibility swap runs on that handler's thread rather
        // than inline in the caller.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.INVISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.VISIBLE
        }
    }

    override fun onFinishSaving() {
        super.onFinishSaving()
        // Reverses the swap from onStartSaving, showing the save icon again and hiding
        // progressBarSave.
        mainHandler.post {
            binding.layoutQrDetailsTop.ivSaveQrToLocal.visibility = View.VISIBLE
            binding.layoutQrDetailsTop.progressBarSave.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Callable from Java as a static; feature defaults to EnumFeature.NONE while every other
         * argument is required.
         */
        @JvmStatic
        fun instance(
            general: General,
            history: History,
            create: Create,
            type: EnumImplement,
            feature: EnumFeature = EnumFeature.NONE,
            listener: EditingPerformanceListener
        ): ProductFragment = ProductFragment()
            .setGeneral(general)
            .setHistory(history)
            .setCreate(create)
            .setType(type)
            .setFeature(feature)
            .setListener(listener)
    }
}
