/*
 * Removes one job from the list stored under its key; an absent key leaves the map unchanged.
 */
package app.configurator

import kotlinx.coroutines.Job

class JobRemover(private val key: Any, private val job: Job): (MutableMap<Any, MutableList<Job>>) -> Unit {
  override fun invoke(map: MutableMap<Any, MutableList<Job>>) {
    map[key]?.remove(job)
  }
}
