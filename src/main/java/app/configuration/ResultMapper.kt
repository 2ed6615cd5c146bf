/*
 * Parses the current cursor row into a project, or null, through the store's parseProject with
 * false.
 */
package app.configuration

import app.db2.RowCursor
import com.talrerel.osmose.core.model.objects.runtime.Project

class ResultMapper(
    private val repository: ProjectLocalStore,
) : (RowCursor) -> Project? {
    override fun invoke(dataResult: RowCursor): Project? {
        return repository.parseProject(dataResult, false)
    }
}
