/*
 * Forwards inserts, deletes and lookups of History and Create rows to QRCodeDatabase. Every call
 * fetches the database again through getInstance. When getInstance returns null, writes do nothing
 * and reads return null.
 */
package st.ows.qrcode.helper

import st.ows.qrcode.QRCodeApp
import st.ows.qrcode.entities.QRCodeDatabase
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.History

/**
 * The app's database (scanned [History] and created [Create] codes), opened with the app context.
 */
object RoomDbHelper {
    private val database: QRCodeDatabase?
        get() = QRCodeDatabase.getInstance(QRCodeApp.instance)

    fun onInsert(history: History?) {
        database?.onInsert(history)
    }

    fun onInsert(create: Create?) {
        database?.onInsert(create)
    }

    fun onDelete(history: History?) {
        database?.onDelete(history)
    }

    fun onDelete(generate: Create?) {
        database?.onDelete(generate)
    }

    /**
     * Rows are found by uuId, not by the numeric id.
     */
    fun getHistory(uuId: String?): History? = database?.getHistory(uuId)

    fun getCreate(uuId: String?): Create? = database?.getCreate(uuId)

    val historyItems: List<History>?
        get() = database?.getHistoryItems()

    fun getCreateItems(): List<Create>? = database?.getCreateItems()
}
