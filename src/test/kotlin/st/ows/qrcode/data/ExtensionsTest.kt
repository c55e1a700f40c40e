package st.ows.qrcode.data

import android.os.Looper
import android.widget.EditText
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import st.ows.qrcode.extensions.stringToMap
import st.ows.qrcode.extensions.textChanges

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    @Test
    fun stringToMapSplitsANameWithASuffix() {
        assertEquals(
            mapOf("first_name" to "John", "middle_name" to "Paul Peter", "last_name" to "Doe", "suffix_name" to "Jr."),
            "John Paul Peter Doe, Jr.".stringToMap()
        )
        assertEquals(mapOf("first_name" to "Cher", "middle_name" to "", "last_name" to "", "suffix_name" to ""),
            "Cher".stringToMap())
    }

    @Test
    fun textChangesEmitsTheCurrentTextThenEachChange() {
        val field = EditText(RuntimeEnvironment.getApplication()).apply { setText("a") }
        val texts = mutableListOf<String?>()
        val scope = MainScope()
        field.textChanges().onEach { texts.add(it?.toString()) }.launchIn(scope)
        shadowOf(Looper.getMainLooper()).idle()

        field.setText("ab")
        field.setText("")
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()

        assertEquals(listOf("a", "ab", ""), texts)
    }
}
