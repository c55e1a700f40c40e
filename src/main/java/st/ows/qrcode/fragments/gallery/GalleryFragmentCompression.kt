package st.ows.qrcode.fragments.gallery

import android.graphics.Bitmap
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size

/**
 * Applies the compression settings (resolution, quality, format, maximum size)
 * and the destination file of the fragment
 */
internal class GalleryFragmentCompression(private val fragment: GalleryFragment) : (Compression) -> Unit {
    override fun invoke(compress: Compression) {
        // Limits the image to 2048 x 2048 pixels and re-encodes it as JPEG at quality 80.
        compress.resolution(2048, 2048)
        compress.quality(80)
        compress.format(Bitmap.CompressFormat.JPEG)
        // 2 MB
        compress.size(2097152L)
        // mFileDestination is lateinit, so afterViewCreated must have run before a compression
        // starts.
        compress.destination(fragment.mFileDestination)
    }
}
