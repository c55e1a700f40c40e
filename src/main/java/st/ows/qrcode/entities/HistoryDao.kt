/*
 * Room data-access interface for the history table: reads filtered by sync or favorite flag,
 * lookups by id or unique key, and inserts, updates and deletes. None of the functions suspend, so
 * each call runs synchronously on the caller's thread.
 */
package st.ows.qrcode.entities

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import st.ows.qrcode.model.History

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history")
    fun loadAll(): List<History>

    /**
     * Sorted by id descending, so higher ids come first.
     */
    @Query("SELECT * FROM history WHERE isSynced = :isSynced ORDER BY id DESC")
    fun loadAll(isSynced: Boolean): List<History>

    /**
     * A null id compares as SQL NULL, which matches no row, so the result is null.
     */
    @Query("SELECT * FROM history WHERE id = :id")
    fun loadItem(id: Int?): History?

    @Query("SELECT * FROM history WHERE historyUnique = :contentUnique")
    fun loadItem(contentUnique: String): History?

    @Query("DELETE FROM history WHERE historyUnique = :uuId")
    fun deleteSpecific(uuId: String)

    /**
     * Runs the same query as the String overload of loadItem, but also accepts a null key, which
     * matches nothing.
     */
    @Query("SELECT * FROM history WHERE historyUnique = :uuId")
    fun loadUUId(uuId: String?): History?

    @Query("SELECT * FROM history WHERE isFavorite = :isFavorite ORDER BY id DESC")
    fun loadAllItem(isFavorite: Boolean): List<History>

    /**
     * REPLACE deletes any row that clashes on a primary or unique key, then inserts the new one,
     * so re-inserting an existing id overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg history: History)

    /**
     * Update and delete match rows by primary key; entities with no matching row are skipped.
     */
    @Update
    fun update(vararg history: History)

    @Delete
    fun delete(vararg history: History)

    @Query("DELETE FROM history")
    fun deleteAllItems()
}
