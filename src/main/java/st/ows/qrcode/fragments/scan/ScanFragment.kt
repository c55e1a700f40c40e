/*
 * Camera scanning screen that binds a CameraX back-camera preview together with an image analyser.
 * Each frame is read by a single reader on one background thread, and BarcodeResultHandler reports
 * found codes back through this fragment's ScanResultListener methods. showResult draws the code's
 * outline on the overlay, and doNavigation opens the details screen for the parsed type on the UI
 * thread. Without camera permission a request event goes out through Navigator; the granted or
 * denied event that arrives in onEvent starts the camera or shows the warning panel. The torch
 * state is kept in Pref and re-applied each time the camera is bound.
 */
package st.ows.qrcode.fragments.scan

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.android.BeepManager

import java.util.concurrent.Executors

import kotlin.jvm.internal.Ref

import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.callback.EditingPerformanceListener
import st.ows.qrcode.databinding.FragmentScanBinding
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.extensions.toText
import st.ows.qrcode.fragments.base.BaseViewGroupDetails
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.utils.Navigator
import st.ows.qrcode.utils.Pref

import zxingcpp.BarcodeReader

class ScanFragment : BaseViewGroupDetails(), ScanResultListener {

    private lateinit var binding: FragmentScanBinding

    /**
     * One reader and one single-thread executor serve all frames, so frames are analysed one at a
     * time; onDestroy shuts the executor down.
     */
    private val reader = BarcodeReader()
    private val executor = Executors.newSingleThreadExecutor()
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null

    override var isStop: Boolean = false
    override var beepManager: BeepManager? = null

    // Reads each frame CameraX hands over; BarcodeResultHandler turns the codes into a result
    val analyzer = ImageAnalysis.Analyzer { image ->
        image.use {
            // image.use closes the ImageProxy when the block ends, and CameraX hands over no
            // further frame until it is closed; resultPointsRef is a mutable holder passed to the
            // handler.
            val resultPointsRef = Ref.ObjectRef<List<PointF>>()
            val results = reader.read(image)
            // BarcodeResultHandler turns each result into text, with this fragment as its
            // listener; the joined lines are only written to the log.
            results.joinToString("\n", transform = BarcodeResultHandler(resultPointsRef, this, image)).toLogConsole()
        }
    }

    override fun afterViewCreated(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentScanBinding.inflate(inflater, container, false)
        // Beep and vibration settings are read once here, so a change in Pref takes effect when
        // the view is next created.
        beepManager = BeepManager(activity).apply {
            isBeepEnabled = Pref.isBeep()
            isVibrateEnabled = Pref.isVibrate()
        }
        binding.llLight.setOnClickListener {
            // Flips the stored flag and then applies it. If no camera is bound yet, only the flag
            // changes, and startCamera applies it after binding.
            Pref.setFlash(!Pref.isFlash())
            camera?.cameraControl?.enableTorch(Pref.isFlash())
        }
        binding.llGallery.setOnClickListener {
            GroupsActivity.startActivity(activity, EnumFeature.GALLERY, EnumAnimation.LEFT_TO_RIGHT)
        }
        binding.llGenerateBarcode.setOnClickListener {
            GroupsActivity.startActivity(activity, EnumFeature.BARCODE, EnumAnimation.LEFT_TO_RIGHT)
        }
        registerGlobalFlow()
        // A fragment created while hidden does not start the camera here; the camera then waits
        // for a call to onResumeScan.
        if (!isHidden) {
            onResumeScan()
        }
        return binding.root
    }

    fun onResumeScan() {
        isStop = false
        // Without permission the camera is not started, and onEvent starts it on
        // GRANTED_CAMERA_PERMISSION or shows the warning on DENIED_CAMERA_PERMISSION.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            Navigator.onSendEvent(EnumEvent.REQUEST_CAMERA_PERMISSION)
        }
    }

    fun onStopScan() {
        isStop = true
        // Unbinding stops preview and analysis; the provider is kept, and onResumeScan binds again
        // through startCamera.
        cameraProvider?.unbindAll()
    }

    private fun startCamera() {
        // Hides the permission panel in case it was shown after an earlier denial.
        binding.layoutWarning.root.visibility = View.GONE
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor once the provider future completes. Any failure
        // in it, such as bindToLifecycle finding no back camera, is only logged.
        cameraProviderFuture.addListener({
            try {
                val provider = cameraProviderFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                imageAnalysis.setAnalyzer(executor, analyzer)
                // Unbinding first replaces any earlier binding, so startCamera can run again after
                // a permission grant or a stop.
                provider.unbindAll()
                // Bound to the view's lifecycle, so CameraX closes the camera when the fragment's
                // view is destroyed.
                camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
                camera?.cameraControl?.enableTorch(Pref.isFlash())
                // cameraProvider is set only after a successful bind, so an onStopScan before that
                // has nothing to unbind.
                cameraProvider = provider
            } catch (e: Exception) {
                e.message?.toLogConsole()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun showPermissionWarning() {
        // Reuses the warning layout for the permission case: only the single button shows, while
        // the submit row and the ad area are hidden.
        with(binding.layoutWarning) {
            root.visibility = View.VISIBLE
            ivIcon.setImageResource(R.drawable.ic_camera_permission)
            tvTitle.text = R.string.camera_permission.toText()
            tvDiscription.text = R.string.to_enable_qr_code.toText()
            btnSubmit.text = R.string.allow.toText()
            btnSubmit.visibility = View.VISIBLE
            llSubmit.visibility = View.GONE
            layoutAdvertising.root.visibility = View.GONE
            btnSubmit.setOnClickListener {
                Navigator.onSendEvent(EnumEvent.MOVE_TO_SETTINGS_APP)
            }
        }
    }

    override fun onEvent(event: EnumEvent) {
        super.onEvent(event)
        when (event) {
            EnumEvent.GRANTED_CAMERA_PERMISSION -> startCamera()
            EnumEvent.DENIED_CAMERA_PERMISSION -> showPermissionWarning()
            else -> {}
        }
    }

    // There is no crop frame over the preview: every result counts
    override fun isCropViewFinder(): Boolean = false

    override fun showResult(text: String, points: List<PointF>?, image: ImageProxy?) {
        // Without an image nothing is drawn. With an image but null or empty points, the overlay's
        // path becomes empty, which clears the outline.
        image?.let { binding.overlay.update(binding.viewFinder, it, points) }
    }

    override fun doNavigation(general: General) {
        // runOnUiThread starts the details activity on the main thread whichever thread calls
        // this.
        activity.runOnUiThread { openDetails(activity, general) }
    }

    override fun onResume() {
        super.onResume()
        // Resuming clears isStop but does not rebind the camera; rebinding is done by
        // onResumeScan.
        isStop = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is a val, so once it is shut down this fragment instance cannot analyse
        // frames again.
        executor.shutdown()
    }

    companion object {
        @JvmStatic
        fun instance(general: General, history: History, create: Create, listener: EditingPerformanceListener): ScanFragment {
            return ScanFragment()
                .set(general)
                .set(history)
                .set(create)
                .set(listener)
        }

        // Opens the details of a scanned result for its type, as the scan history does
        @JvmStatic
        fun openDetails(activity: Activity, general: General) {
            // For example, a scanned phone number parses as TEL and opens the TEL details, PRODUCT
            // and ISBN both open as BARCODE, and an unlisted type such as GEO falls to TEXT.
            val feature = when (general.createType) {
                ParsedResultType.ADDRESSBOOK -> general.typeAddressBook
                ParsedResultType.URI -> general.typeNetworkSocial
                ParsedResultType.PRODUCT, ParsedResultType.ISBN -> EnumFeature.BARCODE
                ParsedResultType.TEL -> EnumFeature.TEL
                ParsedResultType.SMS -> EnumFeature.SMS
                ParsedResultType.WIFI -> EnumFeature.WIFI
                ParsedResultType.CALENDAR -> EnumFeature.CALENDAR
                ParsedResultType.EMAIL_ADDRESS -> EnumFeature.EMAIL
                else -> EnumFeature.TEXT
            }
            DetailsActivity.startActivity(activity, EnumImplement.SCAN, feature, EnumAnimation.LEFT_TO_RIGHT, general)
            // SCAN_RESULT is sent after the details screen is started.
            Navigator.onSendEvent(EnumEvent.SCAN_RESULT)
        }
    }

    /**
     * Each setter stores its value in the inherited field and returns this fragment, which lets
     * instance chain the calls.
     */
    override fun set(type: EnumImplement): ScanFragment {
        this.type = type
        return this
    }

    override fun set(feature: EnumFeature): ScanFragment {
        this.feature = feature
        return this
    }

    public override fun set(create: Create): ScanFragment {
        this.create = create
        return this
    }

    public override fun set(performanceListener: EditingPerformanceListener): ScanFragment {
        editingPerformanceListener = performanceListener
        return this
    }

    public override fun set(history: History): ScanFragment {
        this.history = history
        return this
    }

    override fun set(general: General): ScanFragment {
        this.general = general
        return this
    }

    override fun afterInject() {
    }
}
