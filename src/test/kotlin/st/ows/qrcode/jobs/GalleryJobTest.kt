/*
 * Exercises the Scan tab's gallery flow with Robolectric's native graphics, so pixels drawn and
 * PNGs written are real. picture draws a 500x500 white PNG, optionally with a QR code, into the
 * cache images folder and returns a FileProvider URI for it. pickAndCrop taps the gallery button,
 * answers the GET_CONTENT request with that URI, checks the crop view and taps create. The test
 * feeds a blank picture first, which must bring the unsupported-format toast and start nothing. It
 * then feeds a QR picture, which must be decoded, stored as one history row and opened in
 * DetailsActivity.
 */
package st.ows.qrcode.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import st.ows.qrcode.Host
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.activities.groups.GroupsActivity
import st.ows.qrcode.activities.main.MainActivity
import st.ows.qrcode.fragments.gallery.GalleryFragment
import st.ows.qrcode.helper.RoomDbHelper

/** J3: the Scan tab's gallery button, a picked picture, its crop and the scan it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryJobTest {

    @Before
    fun setUp() = Host.prepare()


    /** A picture in the app's shared images folder: [text] as a QR code on white, or white only. */
    private fun picture(name: String, text: String?): android.net.Uri {
        // The code matrix is 400x400 and offset by 50 on each side, leaving a white border inside
        // the 500x500 bitmap. 500 is also the intrinsic width the crop view must report.
        val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (text != null) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
            for (y in 0 until 400) for (x in 0 until 400) if (matrix[x, y]) bitmap.setPixel(x + 50, y + 50, Color.BLACK)
        }
        // The file goes under cacheDir/images, and mkdirs creates that folder on first use.
        // getUriForFile throws IllegalArgumentException if the provider's configured paths do not
        // cover the file.
        val file = File(app.cacheDir, "images/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(app, "st.ows.qrcode.provider", file)
    }

    /** Taps the gallery button, answers the picker with [uri], checks the crop view shows it and taps create. */
    private fun pickAndCrop(main: MainActivity, uri: android.net.Uri): GalleryFragment {
        main.findViewById<View>(R.id.llGallery).performClick()
        val gallery = follow(main, GroupsActivity::class.java) as GalleryFragment
        // The pick request must be ACTION_GET_CONTENT for any image type, and the plain
        // started-activity queue must hold an equal Intent. Reading both queues here also empties
        // them for later checks.
        val picker = shadowOf(gallery.requireActivity()).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.action to picker.type)
        assertTrue(picker.filterEquals(shadowOf(gallery.requireActivity()).nextStartedActivity))
        // Feeds RESULT_OK with the picture's URI back as the answer to that same request.
        shadowOf(gallery.requireActivity()).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        val crop = gallery.requireView().findViewById<android.widget.ImageView>(R.id.cropImageView)
        assertEquals(500, crop.drawable.intrinsicWidth)
        // The lookup is scoped to layout_create_button, so the btnCreate inside it is the one
        // clicked.
        gallery.requireView().findViewById<View>(R.id.layout_create_button).findViewById<View>(R.id.btnCreate).performClick()
        return gallery
    }

    @Test
    fun aPickedPictureIsCroppedDecodedAndOpenedAsAScanOneWithoutACodeSaysSo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        val blank = pickAndCrop(main, picture("blank", null))
        // The blank picture's outcome is not checked until some toast has appeared.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.can_not_support_this_format), ShadowToast.getTextOfLatestToast())
        // The picker Intent was already taken from this queue, so null here shows the blank
        // picture started nothing else.
        assertNull(shadowOf(blank.requireActivity()).nextStartedActivity)

        val gallery = pickAndCrop(main, picture("link", "https://example.com/menu"))
        // peek leaves the started Intent in the queue, so follow can still find it.
        waitFor { shadowOf(gallery.requireActivity()).peekNextStartedActivity() != null }
        // The crop must have been written to mFileDestination with at least one byte.
        assertTrue(gallery.mFileDestination.length() > 0)
        val details = follow(gallery.requireActivity(), DetailsActivity::class.java)
        val row = RoomDbHelper.historyItems!!.single()
        // The stored row must keep the parsed type URI, the QR_CODE format and the decoded text as
        // its code.
        assertEquals(listOf("URI", "QR_CODE", "https://example.com/menu"), listOf(row.createType, row.barcodeFormat, row.code))
        assertEquals("https://example.com/menu", details.drawnCode().text)
    }
}
