/*
 * Switch a view between enabled and disabled by setting isEnabled and a matching background
 * drawable, loaded through the QRCodeApp.instance context.
 */
package st.ows.qrcode.extensions

import android.view.View
import androidx.core.content.ContextCompat
import st.ows.qrcode.QRCodeApp
import st.ows.qrcode.R

fun View.enable() {
    background = ContextCompat.getDrawable(QRCodeApp.instance, R.drawable.bg_button_enable)
    isEnabled = true
}

fun View.disable(){
    background = ContextCompat.getDrawable(QRCodeApp.instance, R.drawable.bg_button_disable)
    isEnabled = false
}
