/*
 * Room database for the History and Create tables, with one lazily built instance kept in the
 * companion object and wrapper methods that forward to the DAOs. The wrappers read the shared
 * instance, not their receiver, so they do nothing or return null until getInstance has built it
 * from a non-null context. Every wrapper catches any exception, logs its message and returns null
 * or nothing, so failures never reach the caller.
 */
package st.ows.qrcode.entities

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import st.ows.qrcode.R
import st.ows.qrcode.extensions.toLogConsole
import st.ows.qrcode.model.Create
import st.ows.qrcode.model.History

/**
 * Raising this version needs a matching Migration, or the destructive fallback below drops the
 * stored rows.
 */
@Database(entities = [History::class, Create::class], version = 2, exportSchema = false)
abstract class QRCodeDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
    abstract fun createDao(): CreateDao

    companion object {
        /**
         * This 1→2 step changes nothing, so Room can open a version-1 file as version 2 and keep
         * its rows instead of rebuilding.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // No schema changes are applied for this version step
            }
        }

        private var instance: QRCodeDatabase? = null
        /**
         * Returns null if no instance has been built yet and context is null; once one is built,
         * later calls ignore context and return that same object.
         */
        fun getInstance(context: Context?): QRCodeDatabase? {
            if (instance == null) {
                instance = context?.let {
                    // Main-thread queries are allowed, so the blocking wrappers can run on the UI
                    // thread; a missing migration path makes Room drop and recreate the tables.
                    Room.databaseBuilder(
                        it,
                        QRCodeDatabase::class.java,
                        it.getString(R.string.database_name)
                    )
                        .addMigrations(MIGRATION_1_2)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return instance
        }

    }

    /**
     * A null argument is ignored, and a failed insert is only logged.
     */
    fun onInsert(history: History?) {
        if (history == null) return
        try {
            instance?.historyDao()?.insert(history)
        } catch (e: Exception) {
            e.message?.toLogConsole()
        }
    }

    fun onInsert(create: Create?) {
        if (create == null) return
        try {
            instance?.createDao()?.insert(create)
        } catch (e: Exception) {
            e.message?.toLogConsole()
        }
    }

    fun onDelete(create: Create?) {
        if (create == null) return
        try {
            instance?.createDao()?.delete(create)
        } catch (e: Exception) {
            e.message?.toLogConsole()
        }
    }

    fun onDelete(history: History?) {
        if (history == null) return
        try {
            instance?.historyDao()?.delete(history)
        } catch (e: Exception) {
            e.message?.toLogConsole()
        }
    }

    /**
     * Null comes back both when no row matches and when the query throws, so callers cannot tell
     * the two apart.
     */
    fun getHistory(id: Int?): History? {
        return try {
            instance?.historyDao()?.loadItem(id)
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }

    fun getHistory(uuId: String?): History? {
        return try {
            instance?.historyDao()?.loadUUId(uuId)
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }

    fun getCreate(uuId: String?): Create? {
        return try {
            instance?.createDao()?.loadUUId(uuId)
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }

    fun getCreate(id: Int?): Create? {
        return try {
            instance?.createDao()?.loadItem(id)
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }

    fun getHistoryItems(): List<History>? {
        return try {
            instance?.historyDao()?.loadAll()
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }

    fun getCreateItems(): List<Create>? {
        return try {
            instance?.createDao()?.loadAll()
        } catch (e: Exception) {
            e.message?.toLogConsole()
            null
        }
    }
}
