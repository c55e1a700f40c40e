/*
 * View helpers: a Flow of an EditText's text, an image tint from a color resource, a click
 * listener that drops quick repeats, and dp-to-px conversion through the Application's display
 * metrics.
 */
package st.ows.qrcode.extensions

import android.content.res.ColorStateList
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import st.ows.qrcode.QRCodeApp

private const val SAFE_CLICK_INTERVAL = 600L

/**
 * The field's text: the current one first, then each change.
 */
fun EditText.textChanges(): Flow<CharSequence?> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // trySend does not suspend; if the flow's buffer is full, the value is dropped and the
            // text callback is not blocked.
            trySend(s?.toString())
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    // awaitClose keeps the flow open and removes the watcher when the collector cancels, so the
    // listener does not outlive the collection.
    awaitClose { removeTextChangedListener(watcher) }
}.onStart { emit(text?.toString()) }

fun ImageView.setTintColor(@ColorRes color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
}

/**
 * Click listener that ignores repeated taps within a short interval.
 */
fun View.safeClick(action: () -> Unit) {
    // Each safeClick call keeps its own lastClick, and the first tap always runs. For example,
    // with taps at 1000 ms and 1400 ms the second comes 400 ms later, under 600, and is ignored.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < SAFE_CLICK_INTERVAL) return@setOnClickListener
        lastClick = now
        action()
    }
}

fun getPx(dp: Float): Int {
    // toInt truncates, so 1.5 dp at density 2.625 gives 3.9375 and then 3 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, QRCodeApp.instance.resources.displayMetrics).toInt()
}
