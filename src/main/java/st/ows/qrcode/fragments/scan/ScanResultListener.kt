package st.ows.qrcode.fragments.scan

import android.graphics.PointF
import androidx.camera.core.ImageProxy
import com.google.zxing.client.android.BeepManager
import st.ows.qrcode.model.General

/**
 * What BarcodeResultHandler asks of the screen that read the code:
 * the camera scanner (ScanFragment) or a picture (GalleryFragment, without an ImageProxy)
 */
interface ScanResultListener {
    var isStop: Boolean
    val beepManager: BeepManager?
    val TAG: String
    fun isCropViewFinder(): Boolean
    fun showResult(text: String, points: List<PointF>?, image: ImageProxy?)
    fun doNavigation(general: General)
}
