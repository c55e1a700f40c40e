/*
 * Boots the launcher activity under Robolectric with native graphics on a 360x640dp xxhdpi screen
 * and reports what it shows instead of asserting on it. Host.prepare runs first so that static
 * state and device-only values are in place. The activity class is taken from the launch intent,
 * so the test names no activity itself.
 */
package st.ows.qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host: launches the launcher activity from the manifest, lets the main looper run,
 * prints what the first screen shows and writes a picture of it to target/start.png.
 * Run it alone: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        Host.prepare()
        val context = RuntimeEnvironment.getApplication()
        // The test fails here when the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume and makes it visible.
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Runs posted work, such as pending fragment transactions, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("Started ${activityClass.simpleName} in ${context.javaClass.simpleName}")
        root.allViews().filterIsInstance<BottomNavigationView>().forEach { bar ->
            val tabs = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
            println("Tabs: ${tabs.joinToString { it.title.toString() }}")
        }
        // This cast fails for a launcher activity that is not a FragmentActivity.
        val shown = (activity as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible }
        println("Screen shown: ${shown.joinToString { it.javaClass.simpleName }}")
        println("Texts on screen: ${root.allViews().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.joinToString { it.text }}")

        // The bitmap takes the decor view's size; a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${file.absolutePath}")
    }

    /**
     * Lists a view and all of its descendants depth first, each parent before its children.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())
}
