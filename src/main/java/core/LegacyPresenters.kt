package core

import app.core.ServiceLocator
import app.core.options.ProjectPresenter
import app.diagnostics.ErrorListener

/**
 * The session's error sink and project presenter, as the chooser's handlers reach them (see
 * ServiceLocator).
 */
object LegacyPresenters {
    /** Reports each error the way its report says. */
    @JvmStatic
    fun errorLogger(): ErrorListener = ServiceLocator.errorListener()

    /** The session store is the project presenter. */
    @JvmStatic
    fun projectPresenter(): ProjectPresenter = ServiceLocator.getSessionStore() as ProjectPresenter
}
