/*
 * Context extensions for screen orientation, network availability, opening this app's system
 * settings page, sharing files through the app's FileProvider, looking up drawables by name, and
 * switching or reading locales. The two locale helpers build a configuration context and either
 * return it or read a string from it.
 */
package st.ows.qrcode.extensions

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

val Context.isPortrait: Boolean
    get() {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

val Context.isOnline: Boolean
    get() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null capabilities, meaning there is no active network, fall through to false. A network
        // counts only if it uses cellular, Wi-Fi or Ethernet transport, and validated internet
        // access is not checked.
        cm.getNetworkCapabilities(cm.activeNetwork)?.let {
            when {
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    return true
                }
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    return true
                }
                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    return true
                }
            }
        }
        return false
    }

fun Context.openAppSystemSettings() {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: URI points the settings screen at this app's own details page.
        data = Uri.fromParts("package", this@openAppSystemSettings.packageName, null)
    }
    startActivity(intent)
}

fun Context.getUriForFile(file: File): Uri {
    // FileProvider throws IllegalArgumentException if no provider with this authority is
    // registered or the file lies outside its configured paths.
    return FileProvider.getUriForFile(this, "st.ows.qrcode.provider", file)
}

fun Context.getResource(name: String): Drawable? {
    // getIdentifier returns 0 when no drawable has this name, so the name must match an existing
    // drawable resource.
    return ActivityCompat.getDrawable(this, resources.getIdentifier(name, "drawable", packageName))
}

fun Context.setAppLocale(language: String): Context {
    val locale = Locale(language)
    // Also changes the process-wide default, so later Locale.getDefault() calls and locale-based
    // formatting use it.
    Locale.setDefault(locale)
    val config = resources.configuration
    config.setLocale(locale)
    config.setLayoutDirection(locale)
    // Only the returned context resolves resources in the new locale, so callers must use it.
    return createConfigurationContext(config)
}

fun Context.getLocaleStringResource(requestedLocale: Locale?, resourceId: Int): String {
    // Copying the configuration limits the requested locale to this lookup; for example,
    // Locale("fr") returns the French text if that translation exists.
    val config = Configuration(resources.configuration)
    config.setLocale(requestedLocale)
    return createConfigurationContext(config).getText(resourceId).toString()
}
