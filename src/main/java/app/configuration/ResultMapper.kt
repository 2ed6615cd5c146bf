package app.configuration

import app.db2.RowCursor

class ResultMapper(
    private val repository: ProjectLocalStore,
) : (RowCursor) -> Any? {
    /**
     * Turns the current cursor row into a project, passing false.
     */
    override fun invoke(dataResult: RowCursor): Any? {
        return repository.readProject(dataResult, false)
    }
}
