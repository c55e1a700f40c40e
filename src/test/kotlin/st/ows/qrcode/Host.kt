package st.ows.qrcode

import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import st.ows.qrcode.entities.QRCodeDatabase

/**
 * What a device has and Robolectric's host doesn't, set before the app runs:
 * a device id (Settings.Secure.ANDROID_ID) and media info for the sounds that MediaPlayer plays (BeepManager).
 * A device keeps Downloads inside its external storage (the FileProvider's external-path root); Robolectric gives
 * the two separate temp folders.
 * Robolectric keeps static fields between tests, so the database and the FileProvider roots a previous run opened are
 * let go.
 */
object Host {
    fun prepare() {
        // Clears the private static instance so getInstance builds a new database for this test's
        // application.
        QRCodeDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        // Every media source reports a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        // Using the parent of Downloads as external storage puts Downloads inside it, as on a
        // device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }
}
