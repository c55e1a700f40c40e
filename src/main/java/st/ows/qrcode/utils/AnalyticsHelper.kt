/*
 * Sends Firebase Analytics events tagged with the device's ANDROID_ID and a type label, through
 * one lazily created shared instance. The public tracking methods build an event name from the
 * type and pass key/value pairs to track, which copies them into a Bundle and logs it using the
 * application context from QRCodeApp.
 */
package st.ows.qrcode.utils

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.google.firebase.analytics.FirebaseAnalytics
import st.ows.qrcode.QRCodeApp

class AnalyticsHelper private constructor() {
    companion object {
        private var instance: AnalyticsHelper? = null

        @JvmStatic
        fun getInstance(): AnalyticsHelper? {
            if (instance == null) instance = AnalyticsHelper()
            return instance
        }
    }

    private fun track(eventName: String, vararg customAttributes: Pair<String, Any?>) {
        val bundle = Bundle()
        // Null values are dropped rather than stored. Int, Long, Float and Double keep their
        // numeric type; anything else is stored as its toString, so a Boolean true is logged as
        // the string "true".
        customAttributes.forEach { (key, value) ->
            if (value != null)
                when (value) {
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Double -> bundle.putDouble(key, value)
                    else -> bundle.putString(key, value.toString())
                }
        }
        FirebaseAnalytics.getInstance(QRCodeApp.getInstance()).logEvent(eventName, bundle)
    }

    fun trackingAction(type: String) {
        // Spaces become underscores only in the event name. For example, "Settings app of os" logs
        // the event click_Open_Settings_app_of_os, while the type attribute keeps the original
        // text.
        track("click_Open_" + type.replace(" ", "_"), Pair("device_id", getDeviceId()), Pair("type", type))
    }

    fun trackingVisitScreen(type: String) {
        // Unlike trackingAction, the type is appended unchanged, spaces included.
        track("click_Visit_" + type, Pair("device_id", getDeviceId()), Pair("type", type))
    }

    @SuppressLint("HardwareIds")
    private fun getDeviceId(): String {
        return Settings.Secure.getString(
            QRCodeApp.getInstance().contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }
}
