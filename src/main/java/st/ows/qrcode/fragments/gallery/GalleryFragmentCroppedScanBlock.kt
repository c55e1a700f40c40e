package st.ows.qrcode.fragments.gallery

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the cropped bitmap over to the fragment's scan handling
 */
internal class GalleryFragmentCroppedScanBlock(
    private val fragment: GalleryFragment,
    private val cropped: Bitmap
) : suspend (CoroutineScope) -> Unit {
    /**
     * handleScan suspends, so this launch ends only when the scan has finished.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.handleScan(cropped)
    }
}
