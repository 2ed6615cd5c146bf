/*
 * Stateless function object; callers get a fresh ProjectLocalStore for whatever DataLayer they
 * pass in.
 */
package app.db2

import app.configuration.ProjectLocalStore

/**
 * Builds a new ProjectLocalStore bound to the given DataLayer on each call.
 */
object ProjectDataFactory : (DataLayer) -> ProjectLocalStore {
    override fun invoke(data: DataLayer): ProjectLocalStore {
        return ProjectLocalStore(data)
    }
}
