/*
 * Checks that stringToMap keeps the middle names together and takes the suffix from after the
 * comma. For a single word, every entry except first_name is left empty.
 */
package st.ows.qrcode.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.ows.qrcode.extensions.stringToMap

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
}
