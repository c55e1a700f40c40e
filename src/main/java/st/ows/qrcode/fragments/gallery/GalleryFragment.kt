/*
 * Lets the user pick an image, crop it and read barcodes from the crop. Creating the view inflates
 * the layout and opens the system picker at once, and the chosen uri is loaded into the crop view.
 * The create button crops from that uri and hands the bitmap to a coroutine block in
 * lifecycleScope. handleScan turns the bitmap into a compressed cache file and decodes it with
 * zxing-cpp. It then passes each result to BarcodeResultHandler with this fragment as its
 * ScanResultListener. The set methods return this so instance() can chain them to fill the base
 * fields.
 */
package st.ows.qrcode.fragments.gallery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope

import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import com.google.zxing.client.android.BeepManager

import id.zelory.compressor.Compressor

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import st.ows.qrcode.R
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentGalleryBinding
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.fragments.scan.BarcodeResultHandler
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.fragments.scan.ScanResultListener
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

import zxingcpp.BarcodeReader

class GalleryFragment : BaseViewGroupDetails(), ScanResultListener {

    private lateinit var binding: FragmentGalleryBinding

    lateinit var mFileDestination: File

    /**
     * handleScan sets this back to false at the start of every scan, and the listener interface
     * exposes it to BarcodeResultHandler.
     */
    override var isStop: Boolean = false
    /**
     * A picked picture has no beep, so this listener offers no BeepManager.
     */
    override val beepManager: BeepManager? = null

    private val mLoadCallback = object : LoadCallback {
        override fun onSuccess() {
        }

        // Load failures are only logged, with the QRCode tag; a throwable without a message logs
        // nothing.
        override fun onError(e: Throwable) {
            e.message?.toLogConsole()
        }
    }

    // The picker's answer: the chosen image is shown in the crop view
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // Reached only with a picked image, because a cancelled picker hands back null. The uri is
        // kept because the create button later crops from it.
        this.uri = uri
        binding.cropImageView.load(uri).execute(mLoadCallback)
    }

    private val mCropCallback = object : CropCallback {
        override fun onSuccess(cropped: Bitmap) {
            // The cropped bitmap goes to GalleryFragmentCroppedScanBlock, started in the
            // fragment's lifecycleScope so that it is cancelled when the fragment is destroyed.
            lifecycleScope.launch(block = GalleryFragmentCroppedScanBlock(this@GalleryFragment, cropped))
        }

        override fun onError(e: Throwable) {
            e.message?.toLogConsole()
        }
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentGalleryBinding.inflate(inflater, container, false)
        // requireContext throws when the fragment is not attached, so this path is built here
        // rather than in a field initializer.
        mFileDestination = File(requireContext().cacheDir, "scan_gallery.jpg")
        binding.layoutCreateButton.btnCreate.setOnClickListener {
            binding.cropImageView.crop(uri).execute(mCropCallback)
        }
        // The picker opens as soon as the view is made. Its launcher is registered in a field
        // initializer because registration must happen before the fragment reaches STARTED.
        pickImage.launch("image/*")
        return binding.root
    }

    // Compresses the cropped image into mFileDestination, reads it and shows the result as a scan
    suspend fun handleScan(bitmap: Bitmap) {
        isStop = false
        val context = requireContext()
        // Writing, compressing and decoding run on the IO dispatcher, off the main thread. The
        // results come back to the caller's context for the toast.
        val results = withContext(Dispatchers.IO) {
            val file = File(context.cacheDir, "scan_gallery_cropped.jpg")
            // Quality 100 gives the largest, least lossy JPEG. Compressor then shrinks it using
            // the configuration block from GalleryFragmentCompression.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            val compressed = Compressor.compress(context, file, Dispatchers.IO, GalleryFragmentCompression(this@GalleryFragment))
            // The reader decodes the compressed file, not the original bitmap.
            BarcodeReader().read(BitmapFactory.decodeFile(compressed.path))
        }
        // When no code is found in the image, the only outcome is a toast.
        if (results.isEmpty()) {
            toast(R.string.can_not_support_this_format)
        } else {
            // BarcodeResultHandler turns each result into text; it receives this fragment as its
            // listener and a fresh Ref. The lines are joined and logged.
            results.joinToString("\n", transform = BarcodeResultHandler(Ref.ObjectRef(), this, null)).toLogConsole()
        }
    }

    // A picture has no crop frame over a preview: every result counts
    override fun isCropViewFinder(): Boolean = false

    override fun showResult(text: String, points: List<PointF>?, image: ImageProxy?) {
    }

    override fun doNavigation(general: General) {
        ScanFragment.openDetails(activity, general)
    }

    companion object {
        @JvmStatic
        fun instance(general: General, history: History, create: Create, listener: EditingPerformanceListener): GalleryFragment {
            // The chained setters fill general, history, create and the listener. type and feature
            // stay as the base class leaves them.
            return GalleryFragment()
                .set(general)
                .set(history)
                .set(create)
                .set(listener)
        }
    }

    /**
     * Each set stores its argument in the base class and returns this, which lets the calls be
     * chained.
     */
    override fun set(type: EnumImplement): GalleryFragment {
        this.type = type
        return this
    }

    override fun set(feature: EnumFeature): GalleryFragment {
        this.feature = feature
        return this
    }

    override fun set(create: Create): GalleryFragment {
        this.create = create
        return this
    }

    override fun set(performanceListener: EditingPerformanceListener): GalleryFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    override fun set(history: History): GalleryFragment {
        this.history = history
        return this
    }

    override fun set(general: General): GalleryFragment {
        this.general = general
        return this
    }

    override fun afterInject() {
    }
}
