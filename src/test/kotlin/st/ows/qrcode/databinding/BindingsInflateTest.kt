/*
 * Inflates each listed view binding class under Theme_QRCode by calling its static inflate through
 * reflection, with no parent and attach set to false. Failures are collected rather than thrown at
 * the first one, so one run names every broken layout together with its exception. The list is
 * written out literally, so a new binding class is checked only once it is added here.
 */
package st.ows.qrcode.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import st.ows.qrcode.R
import java.lang.reflect.InvocationTargetException

/**
 * Inflates every binding class through its own inflate(LayoutInflater, ViewGroup?, boolean) under the app theme,
 * so a layout that lacks a view, an id or a resource fails by the binding's name.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    /**
     * These are binding classes from this package, one per layout. ViewBinding derives each name
     * from its layout file; for example, fragment_gallery gives FragmentGalleryBinding.
     */
    private val bindings = listOf(
        ActionBarImageLayoutBinding::class.java,
        ActionBarLayoutBinding::class.java,
        ActionBarMainLayoutBinding::class.java,
        ActionCreateButtonBinding::class.java,
        ActivityCreatesBinding::class.java,
        ActivityDetailsBinding::class.java,
        ActivityGroupsBinding::class.java,
        ActivityMainBinding::class.java,
        ActivityPopupBinding::class.java,
        CustomPreferencesCategoriesBinding::class.java,
        CustomPreferencesItemBinding::class.java,
        CustomPreferencesItemSmallBinding::class.java,
        FragmentBottomSheetBinding::class.java,
        FragmentCalendarBinding::class.java,
        FragmentClipboardBinding::class.java,
        FragmentContactBinding::class.java,
        FragmentCreateBinding::class.java,
        FragmentEmailBinding::class.java,
        FragmentFacebookBinding::class.java,
        FragmentGalleryBinding::class.java,
        FragmentHistoryBinding::class.java,
        FragmentHistoryCreateBinding::class.java,
        FragmentHistoryScanBinding::class.java,
        FragmentInstagramBinding::class.java,
        FragmentLinkBinding::class.java,
        FragmentMyCardBinding::class.java,
        FragmentPaypalBinding::class.java,
        FragmentProductBinding::class.java,
        FragmentScanBinding::class.java,
        FragmentSearchBinding::class.java,
        FragmentSettingsBinding::class.java,
        FragmentSmsBinding::class.java,
        FragmentSpotifyBinding::class.java,
        FragmentTelBinding::class.java,
        FragmentTextBinding::class.java,
        FragmentViberBinding::class.java,
        FragmentWifiBinding::class.java,
        FragmentXBinding::class.java,
        FragmentYoutubeBinding::class.java,
        ItemCreateBinding::class.java,
        ItemHistoryBinding::class.java,
        ItemLocalizeBinding::class.java,
        LayoutAdvertisingBinding::class.java,
        LayoutCustomNavigationViewBinding::class.java,
        LayoutGuide0Binding::class.java,
        LayoutGuide1Binding::class.java,
        LayoutGuide2Binding::class.java,
        LayoutHeaderBinding::class.java,
        LayoutLocalizeBinding::class.java,
        LayoutNativeAdsBinding::class.java,
        LayoutOpenBinding::class.java,
        LayoutQrDetailsBottomBinding::class.java,
        LayoutQrDetailsTopBinding::class.java,
        LayoutRateUsBinding::class.java,
        LayoutWarningBinding::class.java,
        LayoutZoomBinding::class.java
    )

    @Test
    fun everyBindingInflatesItsLayout() {
        // Wrapping the application in the app theme lets theme attribute references in the layouts
        // resolve as they do in the app.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_QRCode)
        val inflater = LayoutInflater.from(context)
        val failures = mutableListOf<String>()
        bindings.forEach { binding ->
            try {
                // javaPrimitiveType selects the overload that takes a primitive boolean.
                // Boolean::class.java would name the boxed type, and getMethod would then find no
                // method.
                val inflate = binding.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                )
                // The null receiver works because inflate is static, and the cast checks that the
                // result is a ViewBinding.
                inflate.invoke(null, inflater, null, false) as ViewBinding
            } catch (e: InvocationTargetException) {
                // Reflection wraps whatever inflate throws, so targetException carries the real
                // cause, such as an inflation error.
                failures.add("${binding.simpleName}: ${e.targetException}")
            } catch (e: Exception) {
                // Other exceptions come from the reflection itself: NoSuchMethodException when a
                // class lacks that inflate, or ClassCastException from the cast.
                failures.add("${binding.simpleName}: $e")
            }
        }
        // The message lists one failing binding per line and is shown only when the list is not
        // empty.
        assertTrue(failures.joinToString("\n", "Bindings that do not inflate:\n"), failures.isEmpty())
    }
}
