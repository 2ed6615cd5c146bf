/*
 * Maps instance ids to the presenter's current configurations, skipping ids with none, and returns
 * them in a Single.
 */
package app.chooser2

import app.configurator5.InstanceIdList
import io.reactivex.rxjava3.core.Single

class ConfigurationLookup(
  @JvmField val instanceIds: InstanceIdList
) : Function1<ChooserPresenter, Any> {
  override fun invoke(op: ChooserPresenter): Any {
    val configurations = instanceIds.ids
        .map { op.model.currentState.getConfiguration(it.toLong()) }
        .filterNotNull()
    // With ids 3 and 7 where only 7 resolves, the list has one entry; if neither resolves, the
    // Single errors.
    return if (configurations.isEmpty()) {
      Single.error<Any>(IllegalStateException("No configuration for instance id ${instanceIds.ids}"))
    } else {
      Single.just(configurations)
    }
  }
}
