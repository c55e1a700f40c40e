/*
 * Writes a Create and a History through RoomDbHelper into a database that Host.prepare resets
 * before each test. Each row is then listed, found by uuId and deleted. Because every test starts
 * with an empty table, a list holding exactly the new uuId shows the insert landed once.
 */
package st.ows.qrcode.data

import com.google.zxing.client.result.ParsedResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import st.ows.qrcode.Host
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History

@RunWith(RobolectricTestRunner::class)
class RoomDbHelperTest {

    @Before
    fun openAFreshDatabase() = Host.prepare()

    @Test
    fun createIsSavedListedFoundByUuIdAndDeleted() {
        val create = Create().apply {
            createType = ParsedResultType.TEL.name
            phone = "123"
            // getCode reads the createType and phone set just above, so code becomes tel:123.
            code = getCode
        }
        RoomDbHelper.onInsert(create)

        assertEquals(listOf(create.uuId), RoomDbHelper.getCreateItems()?.map { it.uuId })
        val found = RoomDbHelper.getCreate(create.uuId)
        assertEquals("tel:123", found?.code)

        // Deletes the row read back from the database, not the object that was inserted.
        RoomDbHelper.onDelete(generate = found)
        assertNull(RoomDbHelper.getCreate(create.uuId))
        assertEquals(0, RoomDbHelper.getCreateItems()?.size)
    }

    @Test
    fun historyFromAScanIsSavedListedFoundByUuIdAndDeleted() {
        val general = General().apply {
            createType = ParsedResultType.URI
            url = "https://example.com"
        }
        // History takes its uuId from the General, and the list check below compares against
        // general.uuId.
        val history = History(general)
        RoomDbHelper.onInsert(history)

        assertEquals(listOf(general.uuId), RoomDbHelper.historyItems?.map { it.uuId })
        val found = RoomDbHelper.getHistory(history.uuId)
        assertEquals("https://example.com", found?.url)

        RoomDbHelper.onDelete(history = found)
        assertNull(RoomDbHelper.getHistory(history.uuId))
        assertEquals(0, RoomDbHelper.historyItems?.size)
    }
}
