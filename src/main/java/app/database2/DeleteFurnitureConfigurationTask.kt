/*
 * Deletes one furniture configuration by _id and reports the outcome through the shared
 * BooleanRef, because invoke itself returns nothing.
 */
package app.database2

import app.db.SqlUtils
import kotlin.jvm.internal.Ref

internal class DeleteFurnitureConfigurationTask(
    private val deleted: Ref.BooleanRef,
    private val repository: ConfigurationStore,
    private val configurationId: Long
) : () -> Unit {
    override fun invoke() {
        // This is true only if at least one row was removed, so a missing id yields false.
        deleted.element = repository.database().writableDatabase().delete(
            "furniture_configuration",
            SqlUtils.equalsLongClause(configurationId, "furniture_configuration", "_id"),
            null
        ) > 0
    }
}
