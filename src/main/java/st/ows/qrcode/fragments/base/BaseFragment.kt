/*
 * Gives the app's fragments shared behaviour. It places AppLovin MAX banner and native ads into
 * host layouts and reports each paid impression to Adjust. It encodes a General's code with ZXing
 * into a barcode or QR bitmap, either as an on-screen preview or as a PNG file. It collects
 * Navigator state in coroutine jobs tied to the lifecycle. Saving follows a fixed order:
 * onStartSaving, encoding, then getImageUri, which writes the file, stores its content Uri in uri
 * and calls onFinishSaving. The locale from Pref is applied on attach and again on every resume.
 */
package st.ows.qrcode.fragments.base

import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.aztec.AztecWriter
import com.google.zxing.datamatrix.DataMatrixWriter
import com.google.zxing.oned.CodaBarWriter
import com.google.zxing.oned.Code128Writer
import com.google.zxing.oned.Code39Writer
import com.google.zxing.oned.Code93Writer
import com.google.zxing.oned.EAN13Writer
import com.google.zxing.oned.EAN8Writer
import com.google.zxing.oned.ITFWriter
import com.google.zxing.oned.UPCAWriter
import com.google.zxing.oned.UPCEWriter
import com.google.zxing.pdf417.PDF417Writer

import java.io.File
import java.io.FileOutputStream
import java.util.EnumMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import st.ows.qrcode.R
import st.ows.qrcode.extensions.setAppLocale
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.scan.cpp.BarcodeEncoder
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.General
import st.ows.qrcode.utils.AnalyticsHelper
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref

/**
 * Subclasses inherit banner listener callbacks (mostly empty hooks), revenue reporting, barcode
 * rendering, navigation helpers and locale handling; they pick which of these to start by calling
 * the protected initializers.
 */
abstract class BaseFragment : LazyFragment(), MaxAdViewAdListener, MaxAdRevenueListener {

    // MAX ads
    private var interstitialAd: MaxInterstitialAd? = null
    private var isShowInterstitial = false
    protected var adView: MaxAdView? = null
    /**
     * Set by openLink and consumed once by the next onResume, which clears it and requests an
     * interstitial.
     */
    private var isOpenLink = false
    /**
     * Assigned only in initializedNativeAds. onNativeAdLoaded writes into it, so no native ad load
     * may finish before that call.
     */
    private lateinit var nativeAdLayout: FrameLayout // Will hold our native ad content
    private var nativeAdLoader: MaxNativeAdLoader? = null

    var progressWheel: ProgressBar? = null

    // Coroutines
    protected var jobFlow: Job? = null
    protected var jobStreamFlow: Job? = null

    /**
     * Written by getImageUri only after the file is written. A failed save leaves the previous
     * value in place.
     */
    protected var uri: Uri? = null

    protected var isRequestExportPNG = false

    protected open fun onFinishSaving() {
    }

    val TAG: String = this.javaClass.simpleName
    protected var bitmap: Bitmap? = null

    /**
     * Lets code running on Dispatchers.IO post Toasts back to the main thread.
     */
    protected val mainHandler = Handler(Looper.getMainLooper())
    protected var validation: HashMap<Int, String?> = HashMap()

    /**
     * The native ad now on screen. It is kept so it can be destroyed when replaced and in
     * onDestroy.
     */
    private var nativeAd: MaxAd? = null

    fun finishScreen() {
        return activity?.finish() ?: return
    }

    /**
     * JvmOverloads also gives Java callers a version without intent. The result is set on the
     * activity before it finishes.
     */
    @JvmOverloads
    fun finishScreen(resultCode: Int, intent: Intent? = null) {
        activity?.setResult(resultCode, intent)
        return finishScreen()
    }

    fun showLoadingView() {
        progressWheel?.visibility = View.VISIBLE
    }

    fun dismissLoadingView() {
        progressWheel?.visibility = View.GONE
    }

    protected fun initializedNativeAds(
        nativeLayout: FrameLayout
    ) {
        nativeAdLayout = nativeLayout
        "Showing native app 0".toLogConsole("TAG_NATIVE_ADS")
        // Needs requireContext, so it must be called while the fragment is attached.
        nativeAdLoader = MaxNativeAdLoader("0b6dbc8ec1b506e6", requireContext())
        // Native ad revenue is reported to Adjust in the same way as banner revenue in
        // onAdRevenuePaid: the amount in USD plus network, ad unit and placement.
        nativeAdLoader?.setRevenueListener { ad ->
            val adjustAdRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX)
            adjustAdRevenue.setRevenue(ad.revenue, "USD")
            adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
            adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
            adjustAdRevenue.setAdRevenuePlacement(ad.placement)
            Adjust.trackAdRevenue(adjustAdRevenue)
        }
        nativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            // Destroys the old ad, stores the new one and clears the container before adding. This
            // keeps the layout holding at most one native ad view.
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader?.destroy(nativeAd)
                }

                // Save ad for cleanup.
                nativeAd = ad

                // Add ad view to view.
                nativeAdLayout.removeAllViews()
                nativeAdLayout.addView(nativeAdView)
                "Showing native app 1".toLogConsole("TAG_NATIVE_ADS")
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                "Showing native app 2".toLogConsole("TAG_NATIVE_ADS")
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                // Optional click callback
                "Showing native app 3".toLogConsole("TAG_NATIVE_ADS")
            }

            override fun onNativeAdExpired(nativeAd: MaxAd) {
                "Showing native app 4".toLogConsole("TAG_NATIVE_ADS")
            }
        })

        // Load the first ad
        nativeAdLoader?.loadAd()

    }

    protected fun initializedAds(
        view: RelativeLayout
    ) {
        // The banner sends its load and display callbacks and its revenue callbacks to this
        // fragment.
        adView = MaxAdView("70f0d39fb1f2c910", requireContext())
        adView?.setListener(this)
        adView?.setRevenueListener(this)

        // Stretch to the width of the screen
        val isTablet = AppLovinSdkUtils.isTablet(requireContext())
        // Height is 90dp on tablets and 50dp otherwise, converted to pixels; for example, 50dp at
        // a density of 3 gives 150px.
        val heightDp = if (isTablet) 90 else 50
        val heightPx = AppLovinSdkUtils.dpToPx(requireContext(), heightDp)
        adView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)

        // Transparent background for the banner
        adView?.setBackgroundColor(Color.TRANSPARENT)
        view.let {
            // A View may have only one parent, and addView throws IllegalStateException otherwise,
            // so the banner is detached from any earlier parent first.
            if (adView?.parent != null) {
                val rootView = adView?.parent as ViewGroup
                rootView.removeView(adView)
            }
            // The container is emptied so it holds only the banner.
            it.removeAllViews()
            it.addView(adView)
        }

        adView?.loadAd()


    }

    protected fun onDestroyLazy() {

    }

    /**
     * The flow jobs are cancelled before super.onDestroy. The banner, the current native ad and
     * the loader are then released. onDestroyLazy runs only when isLoaded reports true.
     */
    override fun onDestroy() {
        cancelJobStreamFlow()
        cancelJobFlow()
        super.onDestroy()
        adView?.destroy()
        if (nativeAd != null) {
            nativeAdLoader?.destroy(nativeAd)
        }
        nativeAdLoader?.destroy()
        if (isLoaded) {
            onDestroyLazy()
        }
    }

    /**
     * Has no effect until the next onResume, which turns it into a SHOW_INTERSTITIAL event.
     */
    fun openLink() {
        isOpenLink = true
    }

    /**
     * Asks for a new native ad, which replaces the current one through onNativeAdLoaded. Before
     * initializedNativeAds the loader is null and nothing happens.
     */
    fun showNativeAd() {
        nativeAdLoader?.loadAd()
    }

    // MAX Ad Listener
    override fun onAdLoaded(ad: MaxAd) {

    }

    // MAX Ad Listener
    override fun onAdDisplayed(ad: MaxAd) {

    }

    // MAX Ad Listener
    override fun onAdHidden(ad: MaxAd) {

    }

    // MAX Ad Listener
    override fun onAdClicked(ad: MaxAd) {

    }

    // MAX Ad Listener
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {

    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

    /**
     * Banner revenue callback: maps the impression's revenue in USD, network, ad unit and
     * placement onto an Adjust ad revenue record and tracks it.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        val adjustAdRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX)
        adjustAdRevenue.setRevenue(ad.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
        adjustAdRevenue.setAdRevenuePlacement(ad.placement)
        Adjust.trackAdRevenue(adjustAdRevenue)

    }

    override fun onAdExpanded(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {

    }

    open fun onEvent(event: EnumEvent) {
    }

    fun popup(message: String) {
    }

    fun popupSuccess(message: String) {
    }

    fun popupFailure(message: String) {
    }

    fun popup(@StringRes id: Int) {
    }

    fun toast(@StringRes id: Int) {
        toast(getString(id))
    }

    fun toast(message: String) {
        Toast.makeText(internalContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Collects Navigator.uiState into a BaseFragmentEventCollector inside lifecycleScope.
     * Collection lasts until the job is cancelled or the fragment's lifecycle is destroyed,
     * including while the fragment is stopped.
     */
    protected fun registerGlobalFlow() {
        cancelJobFlow()
        jobFlow = lifecycleScope.launch {
            Navigator.uiState.collect(BaseFragmentEventCollector(this@BaseFragment))
        }
    }

    protected fun registerGlobalStreamFlow() {
        cancelJobStreamFlow()
        jobStreamFlow = lifecycleScope.launch {
            // repeatOnLifecycle starts the block each time the lifecycle reaches STARTED and
            // cancels it when the lifecycle drops below that state, so this stream pauses in the
            // background.
            repeatOnLifecycle(Lifecycle.State.STARTED, BaseFragmentUiStateStreamBlock(this@BaseFragment))
        }
    }

    fun hideSoftKeyBoard() {

        activity?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The keyboard is hidden only while an editor accepts text. It uses the window token
            // of the focused view, which may be null when nothing has focus.
            if (inputMethodManager.isAcceptingText) {
                inputMethodManager.hideSoftInputFromWindow(
                    it.currentFocus?.windowToken, 0
                )
            }
        }

    }

    protected open fun onStartSaving() {
        AnalyticsHelper.getInstance()?.trackingAction("SaveQR To Device")
    }

    /**
     * Only cancels; the reference stays set, so a second call cancels an already cancelled job,
     * which does nothing.
     */
    private fun cancelJobStreamFlow() {
        if (null != jobStreamFlow) {
            jobStreamFlow!!.cancel()
        }
    }

    private fun cancelJobFlow() {
        if (null != jobFlow) {
            jobFlow!!.cancel()
        }
    }

    /**
     * A null format counts as QR and gives false. A name valueOf does not know throws, is caught
     * and also gives false. For example, "EAN_13" gives true and "QR_CODE" gives false.
     */
    fun isBarCode(general: General): Boolean {
        try {
            return BarcodeFormat.QR_CODE != BarcodeFormat.valueOf(general.barcodeFormat ?: BarcodeFormat.QR_CODE.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Runs on the main dispatcher because it writes to the ImageView. If the fragment is detached
     * or code is null, it returns without touching the progress bar.
     */
    suspend fun onGenerateReview(
        general: General, iv: AppCompatImageView, progressBar: ProgressBar
    ): Unit = withContext(Dispatchers.Main) {
        val context = activity ?: return@withContext
        val code = general.code ?: return@withContext
        try {

            val barcodeEncoder = BarcodeEncoder()
            val hints = EnumMap<EncodeHintType, Any>(
                EncodeHintType::class.java
            )
            // UTF-8 is used so that non-ASCII content encodes the same way in every branch.
            hints[EncodeHintType.CHARACTER_SET] = Charsets.UTF_8

            // A format that isBarCode cannot parse falls through to the QR branch instead of
            // failing.
            val bitmap = if (isBarCode(general)) {

                hints[EncodeHintType.MARGIN] = 5
                var format = BarcodeFormat.valueOf(general.barcodeFormat ?: BarcodeFormat.QR_CODE.name)
                // RSS_14 content is rendered as CODABAR. The same mapping appears in
                // onGenerateQRCode.
                format = if (format == BarcodeFormat.RSS_14) BarcodeFormat.CODABAR else format
                // Linear previews are 350x150 with margin 5. The square 2D formats AZTEC and
                // DATA_MATRIX use 250x250 with margin 2, the same as the QR preview.
                var width = 350
                var height = 150

                if (format == BarcodeFormat.AZTEC || format == BarcodeFormat.DATA_MATRIX) {
                    hints[EncodeHintType.MARGIN] = 2
                    width = 250
                    height = 250
                }


                barcodeEncoder.encodeBitmap(
                    context,
                    R.color.black,
                    code,
                    format,
                    width,
                    height,
                    hints
                )

            } else {
                hints[EncodeHintType.MARGIN] = 2
                barcodeEncoder.encodeBitmap(
                    context,
                    R.color.black,
                    code,
                    BarcodeFormat.QR_CODE,
                    250,
                    250,
                    hints
                )
            }

            // The old image is cleared before the new bitmap is set.
            iv.setImageBitmap(null)
            iv.setImageBitmap(bitmap)
            progressBar.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar.visibility = View.INVISIBLE
            Toast.makeText(context, e.message.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs on Dispatchers.IO. onStartSaving fires before the early returns, and those returns
     * (null code or no activity) skip onFinishSaving.
     */
    suspend fun onGenerateQRCode(general: General?, isSave: Boolean): Unit = withContext(Dispatchers.IO) {
        onStartSaving()

        val code = general?.code ?: return@withContext
        val context = activity ?: return@withContext
        try {
            "Action here".toLogConsole()
            val barcodeEncoder = BarcodeEncoder()
            val hints = EnumMap<EncodeHintType, Any>(
                EncodeHintType::class.java
            )
            hints[EncodeHintType.CHARACTER_SET] = Charsets.UTF_8
            // Unlike isBarCode, an unknown format name throws here and reaches the catch, which
            // shows a Toast and calls onFinishSaving. The result is kept in the bitmap field as
            // well as passed to getImageUri.
            bitmap = if (BarcodeFormat.QR_CODE != BarcodeFormat.valueOf(general.barcodeFormat ?: BarcodeFormat.QR_CODE.name)) {

                hints[EncodeHintType.MARGIN] = 15
                var format = BarcodeFormat.valueOf(general.barcodeFormat ?: BarcodeFormat.QR_CODE.name)
                format = if (format == BarcodeFormat.RSS_14) BarcodeFormat.CODABAR else format
                // Exported linear codes are 950x500 with margin 15. AZTEC and DATA_MATRIX are
                // 250x250 with margin 2, and QR is 800x800 with margin 2.
                var width = 950
                var height = 500
                if (format == BarcodeFormat.AZTEC || format == BarcodeFormat.DATA_MATRIX) {
                    hints[EncodeHintType.MARGIN] = 2
                    width = 250
                    height = 250
                }

                barcodeEncoder.encodeBitmap(
                    context,
                    R.color.black,
                    code,
                    format,
                    width,
                    height,
                    hints
                )
            } else {

                hints[EncodeHintType.MARGIN] = 2
                barcodeEncoder.encodeBitmap(
                    context,
                    R.color.black,
                    code,
                    BarcodeFormat.QR_CODE,
                    800,
                    800,
                    hints
                )
            }

            getImageUri(bitmap, isSave)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.toLogConsole()
            // Toasts need the main thread, but this runs on IO, so it is posted through
            // mainHandler.
            mainHandler.post {
                Toast.makeText(context, e.message.toString(), Toast.LENGTH_LONG).show()
            }
            onFinishSaving()
        }
    }

    /**
     * When isSave is true, the file goes to Downloads/QRCode in public storage. Otherwise it goes
     * to an images folder in the app cache. The millisecond timestamp in the name gives each call
     * its own file.
     */
    private suspend fun getImageUri(bitmap: Bitmap?, isSave: Boolean): Unit = withContext(Dispatchers.IO) {
        val context = activity ?: return@withContext
        val folder = if (isSave) {
            val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            File(root, "QRCode")
        } else {
            File(context.cacheDir, "images")
        }
        try {
            "Action here 1".toLogConsole()
            folder.mkdirs()
            val file = File(folder, "shared_code_${System.currentTimeMillis()}.png")
            // use closes the stream even when compress or flush throws.
            FileOutputStream(file).use { fileOutputStream ->
                val quality = 30
                // With a null bitmap nothing is written, but the empty file still exists and still
                // gets a Uri.
                bitmap?.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream)
                fileOutputStream.flush()
            }
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths set for this authority. The catch handles that and uri is left
            // unchanged.
            uri = FileProvider.getUriForFile(context, "st.ows.qrcode.provider", file)
            if (isSave) {
                mainHandler.post {
                    Toast.makeText(context, "Saved QRCode to Downloads folder", Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            mainHandler.post {
                Toast.makeText(context, e.message.toString(), Toast.LENGTH_LONG).show()
            }
        }
        // Runs after both success and failure of the write, so subclasses always get the finish
        // callback from this step.
        onFinishSaving()
    }

    /**
     * Checks content by running the real ZXing writer for the format. Writers throw on content
     * they reject (wrong length, bad digits or characters); the exception is caught and null is
     * returned. QR_CODE and any format not listed also give null.
     */
    fun validBarcode(code: String, barcodeFormat: BarcodeFormat): BarcodeFormat? {
        try {
            when (barcodeFormat) {

                BarcodeFormat.EAN_8 -> if (EAN8Writer().encode(code) != null) return barcodeFormat
                BarcodeFormat.EAN_13 -> if (EAN13Writer().encode(code) != null) return barcodeFormat
                BarcodeFormat.UPC_A -> if (UPCAWriter().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.UPC_E -> if (UPCEWriter().encode(code) != null) return barcodeFormat
                BarcodeFormat.ITF -> if (ITFWriter().encode(code) != null) return barcodeFormat
                BarcodeFormat.CODABAR -> if (CodaBarWriter().encode(code) != null) return barcodeFormat
                BarcodeFormat.DATA_MATRIX -> if (DataMatrixWriter().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.PDF_417 -> if (PDF417Writer().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.AZTEC -> if (AztecWriter().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.CODE_128 -> if (Code128Writer().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.CODE_39 -> if (Code39Writer().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat
                BarcodeFormat.CODE_93 -> if (Code93Writer().encode(code, barcodeFormat, 200, 200) != null) return barcodeFormat

                else -> return null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the text of the first clipboard item. It returns an empty string when there is no
     * activity, no clip, or the item has no text.
     */
    fun getPastData(): String {
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val item = clipboard?.primaryClip
        return item?.getItemAt(0)?.text?.toString() ?: ""
    }

    fun onUpdateLocalize() {

    }

    /**
     * Replaces the content of R.id.frame_layout without adding to the back stack. The animated
     * version uses slide_up to enter, stationary to exit and pop-enter, and slide_down to
     * pop-exit.
     */
    fun replaceFragment(fragment: Fragment, isAnimation: Boolean) {
        activity ?: return
        if (isAnimation) {
            activity?.supportFragmentManager?.beginTransaction()?.run {

                setCustomAnimations(
                    R.anim.slide_up,
                    R.anim.stationary,
                    R.anim.stationary,
                    R.anim.slide_down
                )
                replace(R.id.frame_layout, fragment)
                commit()
            }
        } else {
            activity?.supportFragmentManager?.beginTransaction()?.run {
                replace(R.id.frame_layout, fragment)
                commit()
            }
        }
    }

    override fun onAttach(context: Context) {
        // The context is wrapped with the locale code saved in Pref, or "en" when none is saved,
        // so resources resolve in that language from attach onward.
        super.onAttach(ContextWrapper(context.setAppLocale(Pref.localizeCode ?: "en")))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The locale is applied again on every resume: the JVM default and the resources
     * configuration, including layout direction. A language changed elsewhere therefore takes
     * effect when the fragment returns.
     */
    override fun onResume() {
        super.onResume()
        val locale = Locale(Pref.localizeCode ?: "en")
        Locale.setDefault(locale)
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        onConfigurationChanged(configuration)
        if (isOpenLink) {
            "Requesting interstitial ads".toLogConsole("TAG_NATIVE_ADS+")
            isOpenLink = false
            // The interstitial itself is shown by whatever handles this Navigator event.
            Navigator.onSendEvent(EnumEvent.SHOW_INTERSTITIAL)
        }
    }

}
