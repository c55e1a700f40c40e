/*
 * Room data-access interface for the creates table. It offers reads of all rows, rows filtered by
 * the sync or favorite flag with the highest id first, or one row by id or contentUnique, plus
 * insert, update and delete. Room generates the implementation, which QRCodeDatabase.createDao()
 * returns.
 */
package st.ows.qrcode.entities

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import st.ows.qrcode.model.Create

@Dao
interface CreateDao {
    @Query("SELECT * FROM creates")
    fun loadAll(): List<Create>

    @Query("SELECT * FROM creates WHERE isSynced = :isSynced ORDER BY id DESC")
    fun loadAll(isSynced: Boolean): List<Create>

    @Query("SELECT * FROM creates WHERE id = :id")
    fun loadItem(id: Int?): Create?

    @Query("SELECT * FROM creates WHERE contentUnique = :contentUnique")
    fun loadItem(contentUnique: String): Create?

    @Query("DELETE FROM creates WHERE contentUnique = :uuId")
    fun deleteSpecific(uuId: String)

    @Query("SELECT * FROM creates WHERE contentUnique = :uuId")
    fun loadUUId(uuId: String?): Create?

    @Query("SELECT * FROM creates WHERE isFavorite = :isFavorite ORDER BY id DESC")
    fun loadAllItem(isFavorite: Boolean): List<Create>

    /**
     * A row that clashes with a stored key is overwritten rather than making the insert throw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg create: Create)

    @Update
    fun update(vararg create: Create)

    @Delete
    fun delete(vararg create: Create)

    @Query("DELETE FROM creates")
    fun deleteAllItems()
}
