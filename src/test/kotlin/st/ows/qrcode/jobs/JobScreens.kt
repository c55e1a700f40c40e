package st.ows.qrcode.jobs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import st.ows.qrcode.R
import st.ows.qrcode.activities.popup.BottomSheetFragment

/** Steps shared by the create, barcode and details job tests. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The intents [from] started since last asked, oldest first. */
internal fun started(from: Activity): List<Intent> = generateSequence { shadowOf(from).nextStartedActivity }.toList()

/** Builds the app's activity [from] started last (it must be a [type]). */
internal fun <T : FragmentActivity> build(from: Activity, type: Class<T>): ActivityController<T> {
    // started() drains the queue, so later calls only see newer starts. Intents without a
    // component, such as the permission request, are skipped.
    val intent = started(from).last { it.component != null }
    assertEquals(type.name, intent.component!!.className)
    // Idles once more so that work posted during setup has run before the caller looks.
    return Robolectric.buildActivity(type, intent).setup().also { idle() }
}

/** Builds the app's activity [from] started last (it must be a [type]) and returns the fragment it shows ("MyFragment"). */
internal fun <T : FragmentActivity> follow(from: Activity, type: Class<T>): Fragment =
    build(from, type).get().supportFragmentManager.findFragmentByTag("MyFragment")!!

internal val app get() = RuntimeEnvironment.getApplication()

/** Lets background work finish: idles the main looper until [done] holds, at most ~10 s. */
internal fun waitFor(done: () -> Boolean) {
    // 500 rounds of idle plus 20 ms is about 10 s. On a timeout it returns quietly, and the
    // caller's next assertion fails.
    for (i in 0 until 500) {
        idle()
        if (done()) return
        Thread.sleep(20)
    }
}

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

internal fun Fragment.text(id: Int) = requireView().text(id)

/**
 * Null when no BottomSheetFragment is attached, and also when more than one is.
 */
internal fun FragmentActivity.sheet() = supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>().singleOrNull()

/** The code the details screen drew, read back from its image. */
internal fun Fragment.drawnCode(): Result = (requireView().findViewById<ImageView>(R.id.iv_qr).drawable as BitmapDrawable).bitmap.code()

/** The code a picture holds. */
internal fun Bitmap.code(): Result {
    // Reads the ARGB pixels row by row. decode throws NotFoundException when the picture holds no
    // code.
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels))))
}

/**
 * Lists the view and then its descendants, depth first, parents before children.
 */
internal fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
