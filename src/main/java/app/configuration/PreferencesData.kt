/*
 * Reads and writes typed preference values kept in a preferences table reached through the data
 * layer's viewport. Every getter and setter first rejects a key whose declared type doesn't match.
 * Getters run a one-row lookup through queryValue and collect the value into a reference cell
 * through a reader callback.
 */
package app.configuration

import app.db.ColumnType
import app.db.QueryBuilder
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import kotlin.jvm.internal.Ref

class PreferencesData(
    instance: DataLayer,
) : InstanceHolder(instance) {
    fun queryValue(
        key: PreferenceKey,
        block: (RowCursor) -> Unit,
    ) {
        val preferencesDao = instance.source.getScreenContext().getViewport()
        val internalKey = key.internalKey
        val type = key.type
        val database = preferencesDao.database()
        // Selects the value column of the row whose key matches the escaped internal key.
        val query = QueryBuilder.create(50).apply {
            select("preferences", false, "value")
            from("preferences")
            whereEqualEscaped("preferences", "key", internalKey)
        }.toString()
        // Tells the database which column type to read the value as.
        val columnType = when (type) {
            PreferenceType.INT -> ColumnType.INT
            PreferenceType.STRING -> ColumnType.STRING
        }
        // Only the first matching row reaches the block, and the cursor is closed afterwards even
        // if the block throws; with no row the block never runs.
        database.query(query, columnType).use { if (it.moveToNext()) block(it) }
    }

    fun getInt(key: PreferenceKey): Int {
        if (key.type != PreferenceType.INT) {
            throw IllegalArgumentException("Cannot read  ${key.internalKey} as an int, because it's an ${key.type}")
        }
        val result = Ref.ObjectRef<Int?>()
        queryValue(key, IntegerResultReader(result))
        // A missing row leaves the cell null, which reads as 0.
        return result.element ?: 0
    }

    fun getString(key: PreferenceKey): String? {
        if (key.type != PreferenceType.STRING) {
            throw IllegalArgumentException("Cannot read  ${key.internalKey} as a string, because it's an ${key.type}")
        }
        val result = Ref.ObjectRef<String?>()
        queryValue(key, LocalLazyList2(result))
        // Unlike getInt, a missing row returns null.
        return result.element
    }

    fun putInt(key: PreferenceKey, value: Int?) {
        if (key.type != PreferenceType.INT) {
            throw IllegalArgumentException("Cannot store ${key.internalKey} as an int, because it's an ${key.type}")
        }
        instance.source.getScreenContext().getViewport().putPreference(key.internalKey, key.type, value)
    }

    fun putString(key: PreferenceKey, value: String?) {
        if (key.type != PreferenceType.STRING) {
            throw IllegalArgumentException("Cannot store ${key.internalKey} as a string, because it's an ${key.type}")
        }
        instance.source.getScreenContext().getViewport().putPreference(key.internalKey, key.type, value)
    }
}
