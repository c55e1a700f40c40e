/*
 * Shows a link QR code either as an entry form for creating one or as a details screen for a saved
 * or scanned one, and the chosen mode follows `type`. In create mode, text changes feed the
 * inherited `validation` map, which enables the create button, and saving inserts a `Create`
 * record and opens `DetailsActivity`. In every other mode, the views are filled from `general` and
 * wired to open, copy, share, save-image and delete actions. The builder setters must run before
 * the view is built, because `initView` reads `type` and `general` only once, while `onResume`
 * relies on `binding` already being inflated.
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
import st.ows.qrcode.databinding.FragmentLinkBinding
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

class LinkFragment : BaseViewGroupDetails() {

   /**
    * Assigned only in afterViewCreated, so any earlier access (including onResume before
    * inflation) throws UninitializedPropertyAccessException.
    */
   private lateinit var binding: FragmentLinkBinding

   private fun addValidationForEditText() {
      // Registers the key with a null value, which validation() treats the same as an empty field.
      validation.put(R.id.edt_link, null)
   }

   override fun afterViewCreated(inflater : LayoutInflater, container: ViewGroup?): View {
      // attachToRoot is false because the returned view is attached by the caller, and initView
      // needs the binding set before it runs.
      binding = FragmentLinkBinding.inflate(inflater, container, false)
      val view = binding.root
      initView()
      registerGlobalFlow()
      return view
   }

   private fun initView() {
      // If the fragment is not attached, no listeners are wired and hidden() never runs, so
      // neither mode's layout is adjusted.
      val activity = activity ?: return
      binding.includeLayout.ivActionBack.apply {
         setOnClickListener {
            editingPerformanceListener?.onAction(EnumEvent.DISMISS_VIEW)
         }
      }
      binding.includeLayout.ivIcon.apply {
         setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_link))
         setTintColor(R.color.color_primary)
      }
      hidden()
   }

   private fun hidden() {
      // Only CREATE gets the form; HISTORY_SCAN, HISTORY_CREATE, SCAN and any other value fall to
      // the details layout.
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

   private fun handleView() {
      val activity = activity ?: return
      // Without a General the details layouts stay visible but unfilled and without listeners.
      val general = general ?: return
      general.setURL(binding.edtLink)
      general.setDateTime(binding.layoutQrDetailsTop.tvCreatedDateTime)
      general.setIcon(binding.layoutQrDetailsTop.includeLayoutOpen.ivIcon)
      general.setTitle(binding.layoutQrDetailsTop.includeLayoutOpen.tvTitle)
      binding.apply {
         textInputLink.setEndIconDrawable(R.drawable.ic_copy_blue)
         textInputLink.endIconMode = TextInputLayout.END_ICON_CUSTOM
         includeLayout.ivActionDelete.visibility = View.VISIBLE
         layoutQrDetailsTop.includeLayoutOpen.llBottomRight.setOnClickListener {
            general.openWebsite(activity)
            // For scanned results both openWebsite and openLink run on one tap.
            if (general.enumImplement == EnumImplement.SCAN) {
               openLink()
            }
         }
         textInputLink.setEndIconOnClickListener {
            general.copyToClipboard(general.url)
         }
         layoutQrDetailsTop.ivSaveQrToLocal.setOnClickListener {
            // The save block runs on the main dispatcher; onStartSaving and onFinishSaving swap
            // the save icon and its progress bar around it.
            CoroutineScope(Dispatchers.Main).launch(block = LinkFragmentSaveQRCodeBlock(this@LinkFragment, general))
         }
         layoutQrDetailsTop.includeLayoutOpen.llBottomLeft.setOnClickListener {
            general.onShareText(activity, general.getShareData)
         }
         includeLayout.ivActionDelete.setOnClickListener {
            delete()
         }
         // The preview is generated in lifecycleScope, so it is cancelled when the fragment's
         // lifecycle is destroyed.
         lifecycleScope.launch {
            onGenerateReview(
                    general,
                    layoutQrDetailsTop.ivQr,
                    layoutQrDetailsTop.progressBar)
         }
         // Scanned results swap the QR contents panel for a native ad layout.
         if (general.enumImplement == EnumImplement.SCAN) {
            binding.layoutQrDetailsTop.llQRContents.visibility = View.GONE
            binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout.visibility = View.VISIBLE
            initializedNativeAds(binding.layoutQrDetailsTop.includeNativeAds.nativeAdLayout)
         }
      }
   }

   private fun sendEvent() {
      // Only history types ask their list to reload; CREATE and SCAN send nothing.
      when (type) {
         EnumImplement.HISTORY_SCAN -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_SCAN)
         EnumImplement.HISTORY_CREATE -> Navigator.onSendEvent(EnumEvent.RELOAD_HISTORY_CREATE)
         else -> Unit
      }
   }

   private fun handleCreate() {
      binding.edtLink.textChanges()
              .debounce(0)
              .onEach {
                 // Blank input such as "   " stores null, so whitespace alone keeps the button
                 // disabled.
                 validation[R.id.edt_link] = if (!it.isNullOrBlank()) it.toString() else null
                 validation()
              }
              .launchIn(lifecycleScope)
      binding.includeLayoutCreate.btnCreate.setOnClickListener {
         save()
      }
      addValidationForEditText()
   }

   private fun validation() {
      // Collects only entries with non-empty text; the button is enabled when at least one
      // remains, e.g. "a" enables it and "" disables it.
      val result = mutableMapOf<Int, String?>()
      for (entry in validation) {
         if (!entry.value.isNullOrEmpty()) {
            result.put(entry.key, entry.value)
         }
      }
      if (result.isNotEmpty()) {
         binding.includeLayoutCreate.btnCreate.enable()
      } else {
         binding.includeLayoutCreate.btnCreate.disable()
      }
   }

   override fun onStartSaving() {
      super.onStartSaving()
      // Posted to mainHandler so the visibility changes reach the views on the handler's thread
      // even when saving is reported from elsewhere.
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

   private fun save() {
      val activity = activity ?: return
      hideSoftKeyBoard()
      val create = Create()
      create.barcodeFormat = BarcodeFormat.QR_CODE.name
      create.createType = ParsedResultType.URI.name
      // The raw text is stored untrimmed, so surrounding spaces are kept in the saved URL.
      create.url = binding.edtLink.text.toString()
      // Must follow the format, type and url assignments, since getCode is read from the record
      // after they are set.
      create.code = create.getCode
      RoomDbHelper.onInsert(create)
      // Reopens the new record in details mode as HISTORY_CREATE, wrapping the same Create; a
      // missing feature becomes NONE.
      DetailsActivity.startActivity(
              activity,
              EnumImplement.HISTORY_CREATE,
              feature ?: EnumFeature.NONE,
              EnumAnimation.LEFT_TO_RIGHT,
              General(create)
      )
   }

   private fun delete() {
      when(type) {
         EnumImplement.HISTORY_SCAN -> {
            // Re-reads the stored row by uuId; if the id is null or the row is gone, nothing is
            // deleted and the screen stays open.
            val history = RoomDbHelper.getHistory(history?.uuId)
            if (history != null) {
               RoomDbHelper.onDelete(history)
               sendEvent()
               finishScreen()
            }
         }
         // CREATE is grouped with HISTORY_CREATE, so deletion looks up `create` in both modes.
         EnumImplement.CREATE, EnumImplement.HISTORY_CREATE -> {
            val create = RoomDbHelper.getCreate(create?.uuId)
            if (create != null) {
               RoomDbHelper.onDelete(create)
               sendEvent()
               finishScreen()
            }
         }
         else -> Unit
      }
   }

   /**
    * Each `set` override returns BaseFragment for base-class callers, while the matching `with`
    * method returns LinkFragment so instance() can chain them.
    */
   override fun set(feature: EnumFeature) : BaseFragment {
      this.feature = feature
      return this
   }

   fun withFeature(feature: EnumFeature) : LinkFragment {
      this.feature = feature
      return this
   }

   override fun set(history: History) : BaseFragment {
      this.history = history
      return this
   }

   override fun set(generate: Create) : BaseFragment {
      this.create = generate
      return this
   }

   override fun set(performanceListener: EditingPerformanceListener) : BaseFragment{
      this.editingPerformanceListener = performanceListener
      return this
   }

   override fun set(type: EnumImplement) : BaseFragment{
      this.type = type
      return this
   }

   fun withType(type: EnumImplement) : LinkFragment {
      this.type = type
      return this
   }

   fun withHistory(history: History) : LinkFragment {
      this.history = history
      return this
   }

   fun withCreate(generate: Create) : LinkFragment {
      this.create = generate
      return this
   }

   fun withListener(listener: EditingPerformanceListener) : LinkFragment {
      this.editingPerformanceListener = listener
      return this
   }

   override fun set(general: General) : BaseFragment {
      this.general = general
      return this
   }

   fun withGeneral(general: General) : LinkFragment {
      this.general = general
      return this
   }

   private fun onShowAds() {
      // Picks the ad container of whichever layout hidden() left visible; since this runs from
      // onResume, initializedAds is called again on every resume.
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
    * Intentionally empty; no injection work is needed here.
    */
   override fun afterInject() {

   }

   companion object {

      @JvmStatic
      fun instance(
              general: General,
              history: History,
              create: Create,
              type: EnumImplement,
              feature : EnumFeature = EnumFeature.NONE,
              listener: EditingPerformanceListener
      ): LinkFragment {
         // Every argument except feature is required, and all of them are stored before the view
         // exists, so initView sees the final type and general.
         return LinkFragment().withGeneral(general).withHistory(history).withCreate(create).withType(type).withFeature(feature).withListener(listener)
      }

   }

}
