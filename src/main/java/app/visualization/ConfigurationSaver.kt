/*
 * Applies a configuration through the configuration DAO, refreshes every item in the recap
 * adapter, then calls onLoaded on each listener of the recap presenter.
 */
package app.visualization

import app.db2.DataAccess
import app.presentation.state.ViewCallbacks as LoadListener
import app.presentation.state.SenderFormListener
import app.settings.ProjectRecapPresenter
import com.talrerel.osmose.android.adapters.RecapAdapter3
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import kotlin.jvm.internal.Lambda

class ConfigurationSaver(
  val adapter: RecapAdapter3,
  val activity: SenderFormListener,
) : Lambda<Unit>(1), Function1<Configuration, Unit> by {
  DataAccess.getConfigurationData().configurationDao().applyConfiguration(it)
  /**
   * The activity must be a ProjectRecapPresenter, or the cast throws after the configuration has
   * already been applied.
   */
  adapter.notifyAllChanged()
  (activity as ProjectRecapPresenter).listeners.forEach(LoadListener::onLoaded)
}
