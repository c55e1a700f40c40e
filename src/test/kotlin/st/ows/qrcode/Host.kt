package st.ows.qrcode

import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import st.ows.qrcode.entities.InstanceGenerator

/**
 * What a device has and Robolectric's host doesn't, set before the app runs:
 * a device id (Settings.Secure.ANDROID_ID) and media info for the sounds that MediaPlayer plays (BeepManager).
 * Robolectric keeps static fields between tests, so the database a previous run opened is let go.
 */
object Host {
    fun prepare() {
        InstanceGenerator::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric")
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
    }
}
