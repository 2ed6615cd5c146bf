package app.database2

import app.db.QueryBuilder
import kotlin.jvm.internal.Ref

/**
 * Delete a project
 *
 * @param store      project store
 * @param projectId  the project to delete
 * @param deleteResult set to projectId if the project has been deleted.
 */
class DeleteProjectTask(
    private val store: ProjectDao,
    private val projectId: Long,
    private val deleteResult: Ref.LongRef
) : () -> Unit {
    override fun invoke() {
        // The delete count is checked because a missing id removes no rows.
        if (store.database.writableDatabase().delete(
                "project",
                QueryBuilder.equalsLongClause(projectId, "project", "_id"),
                null
            ) > 0
        ) {
            // deleteResult is left unchanged when nothing is deleted, so the caller should set it
            // to a sentinel first.
            deleteResult.element = projectId
        }
    }
}
