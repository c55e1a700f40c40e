/*
 * Exercises the Scan tab under Robolectric. Frame fakes a CameraX ImageProxy whose luminance plane
 * is either all white or holds a QR code drawn with ZXing. Tests feed it straight to the
 * fragment's analyzer instead of going through the camera. addBackCamera registers a camera with
 * the shadow CameraManager, and answerCamera answers the permission request through
 * onRequestPermissionsResult. The tests cover three cases: a granted camera (flash toggle, blank
 * frame ignored, Wi-Fi code saved, beeped, vibrated and opened in DetailsActivity), a refused one
 * (the warning leads to app settings), and the rate-us sheet shown on the resume after a scan
 * result, until rated.
 */
package st.ows.qrcode.jobs

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.StreamConfigurationMapBuilder
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.scan.ScanFragment
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.utils.Pref

/** J2: scan with the camera from the Scan tab (granted and refused); J27: the rate-us sheet after a scan. */
@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {

    @Before
    fun setUp() = Host.prepare()


    /** The device's frame: a Y plane holding [text] as a QR code, or an empty white frame. */
    private class Frame(text: String?) : ImageProxy {
        // Width, height, crop and row stride all come from size, so the Y buffer is exactly
        // size*size bytes with no padding.
        private val size = 400
        // Every byte starts at -1, which is 255 read as unsigned luminance, that is, white. Dark
        // modules are then written as 0.
        private val y = ByteArray(size * size) { -1 }.also { pixels ->
            text ?: return@also
            // ZXing's BitMatrix is indexed [x, y], so matrix[col, row] puts each module at column
            // col and row row. That gives index row*size+col in a buffer whose row stride is size
            // and pixel stride is 1.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (row in 0 until size) for (col in 0 until size) if (matrix[col, row]) pixels[row * size + col] = 0
        }
        private var crop = Rect(0, 0, size, size)
        override fun close() {}
        override fun getCropRect() = crop
        // A null crop resets to the full frame instead of being stored as null.
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, size, size) }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = size
        override fun getWidth() = size
        override fun getImage() = null
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = size
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(y)
        })
        // Rotation 0 and an identity matrix describe the frame as already upright and
        // untransformed.
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun getSensorToBufferTransformMatrix() = Matrix()
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }

    /** A back camera for CameraX; its sizes fit Robolectric's default display, so both streams count as preview-sized. */
    private fun addBackCamera() {
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(chars).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(ImageFormat.YUV_420_888, Size(320, 240))
                    .addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build()
            )
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        }
        // Registers the configured characteristics under camera id "0" so CameraX can find a back
        // camera.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", chars)
    }

    private fun MainActivity.scan() = supportFragmentManager.fragments.filterIsInstance<ScanFragment>().single()

    /**
     * Reads the fragment's private "camera" field by reflection. It stays null until CameraX has
     * bound, so the tests use it to tell whether binding happened.
     */
    private fun ScanFragment.camera() = ScanFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(this)

    /** Answers the camera permission the Scan tab asked for, through the activity as the system does. */
    private fun MainActivity.answerCamera(grant: Boolean) {
        val asked = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Popping it here keeps later nextStartedActivity checks from
        // seeing it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(this).nextStartedActivity.action)
        // The grant is applied to the application before the callback, so a permission check
        // during the callback agrees with the answer given.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
        idle()
    }

    @Test
    fun grantedTheCameraIsBoundAWifiFrameIsSavedAndOpenedABlankOneKeepsScanning() {
        // Beep and vibrate are both on, so a successful scan is expected to create and start a
        // player and to vibrate.
        Pref.setBeep(true)
        Pref.setVibrate(true)
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records the shadow of every MediaPlayer created. The test can then see that none is made
        // for a blank frame and exactly one for a decoded code.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> players += shadow }
        // The camera is added before the activity is built, so it exists when the Scan tab binds.
        addBackCamera()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val scan = main.scan()
        main.answerCamera(grant = true)
        // CameraX binds on its own threads, then on the main looper
        waitFor { scan.camera() != null }
        // waitFor stops quietly after its limit, so this assertion is what fails if binding never
        // happens.
        assertNotNull("camera bound", scan.camera())

        // Two taps turn the flash preference on and then off again.
        main.findViewById<View>(R.id.llLight).performClick()
        assertTrue(Pref.isFlash())
        main.findViewById<View>(R.id.llLight).performClick()
        assertFalse(Pref.isFlash())

        // A blank frame must start nothing, leave scanning on, play no sound and save no history
        // row.
        scan.analyzer.analyze(Frame(null))
        idle()
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(scan.isStop)
        assertTrue(players.isEmpty())
        assertTrue(RoomDbHelper.historyItems!!.isEmpty())

        // A Wi-Fi QR frame must set isStop, start exactly one player and vibrate for the asserted
        // duration.
        scan.analyzer.analyze(Frame("WIFI:S:Cafe;T:WPA;P:latte123;H:false;"))
        idle()
        assertTrue(scan.isStop)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        assertEquals(200L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        // follow pops the started intents, builds the last one that has a component (it must be
        // DetailsActivity), and returns that activity's "MyFragment".
        val details = follow(main, DetailsActivity::class.java)
        val row = RoomDbHelper.historyItems!!.single()
        assertEquals(listOf("WIFI", "QR_CODE", "WIFI:S:Cafe;T:WPA;P:latte123;H:false;"), listOf(row.createType, row.barcodeFormat, row.code))
        // The details screen must show the Wi-Fi code split into network name, password and
        // security type.
        assertEquals(listOf("Cafe", "latte123", "WPA"), listOf(R.id.edt_network_name, R.id.edt_password, R.id.edt_securiry_type).map { details.text(it) })
        // its type's action: connect to the network
        assertEquals(app.getString(R.string.connect), details.requireView().findViewById<View>(R.id.include_layout_open).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun refusedTheWarningLeadsToTheAppsSystemSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // No camera is registered here. Refusing must leave the camera unbound and the warning
        // visible.
        main.answerCamera(grant = false)
        val warning = main.scan().requireView().findViewById<View>(R.id.layout_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        assertNull(main.scan().camera())
        warning.findViewById<View>(R.id.btn_submit).performClick()
        idle()
        val settings = shadowOf(main).nextStartedActivity
        // The warning's button must open this package's application-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to Uri.parse("package:${app.packageName}"), settings.action to settings.data)
    }

    @Test
    fun afterAScanResultTheResumeShowsRateUsAndSubmittingStoresRated() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle()
        // Pausing, resuming and idling is the point at which the rate-us sheet is expected to show
        // or not.
        fun resume() { controller.pause().resume(); idle() }
        // A resume with no scan result yet must show no sheet.
        resume()
        assertNull(main.sheet())

        fun scanned() {
            // The analyzer is called directly, so no camera or permission is needed. Each call
            // must start an activity, which is popped here.
            main.scan().analyzer.analyze(Frame("https://example.com"))
            idle()
            assertNotNull(shadowOf(main).nextStartedActivity)
            resume()
        }
        scanned()
        val rate = main.sheet()!!.requireView().findViewById<View>(R.id.layout_rate_us)
        // Picking the fifth star and then submitting must close the sheet and set Pref.isRated.
        rate.findViewById<View>(R.id.iv_start_5).performClick()
        rate.findViewById<View>(R.id.btn_create).performClick()
        idle()
        assertNull(main.sheet())
        assertTrue(Pref.isRated)
        // the real Play review library was asked (and answers that there is no Play Store here)
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg })

        // rated: a later scan result doesn't ask again
        scanned()
        // Once rated, a further scan result followed by a resume shows no sheet.
        assertNull(main.sheet())
    }
}
