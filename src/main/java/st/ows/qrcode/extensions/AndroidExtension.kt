/*
 * Kotlin extensions for reading Serializable intent extras on any Android version and for creating
 * fragments by class name. It also joins a Wi-Fi network, either as a system suggestion on API 29
 * and up or through the older WifiConfiguration route.
 */
package st.ows.qrcode.extensions

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.Serializable
import st.ows.qrcode.utils.Utils

fun <T : Serializable> Intent.serializable(key: String, clazz: Class<T>): T? {
    // From Android 13 the typed getter is used; before that, the deprecated untyped getter is used
    // and its result is cast to T.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, clazz)
    } else {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        getSerializableExtra(key) as? T
    }
}

fun FragmentManager.instantiate(className: String): Fragment? {
    return fragmentFactory.instantiate(FragmentManager::class.java.classLoader!!, className)
}

/**
 * Suggest the network to the system (API 29+): the user confirms it in a system notification.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun Utils.connectWifi(context: Context, ssid: String, password: String) {
    // An empty password leaves the suggestion open with no passphrase; a non-empty one makes it
    // WPA2.
    val suggestion = WifiNetworkSuggestion.Builder().setSsid(ssid).apply {
        if (password.isNotEmpty()) setWpa2Passphrase(password)
    }.build()
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifiManager.addNetworkSuggestions(listOf(suggestion))
}

@Suppress("DEPRECATION")
fun Utils.connectWifiOnOldVersion(context: Context, ssid: String, password: String) {
    val config = WifiConfiguration().apply {
        // WifiConfiguration expects the SSID and key wrapped in double quotes, so MyNet becomes
        // "MyNet"; an empty password instead marks the network open with KeyMgmt.NONE.
        SSID = "\"$ssid\""
        if (password.isNotEmpty()) {
            preSharedKey = "\"$password\""
        } else {
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
    }
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val networkId = wifiManager.addNetwork(config)
    // With true, enableNetwork disables all other networks, so the reconnect that follows tries
    // the newly added one.
    wifiManager.disconnect()
    wifiManager.enableNetwork(networkId, true)
    wifiManager.reconnect()
}
