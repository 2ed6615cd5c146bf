/*
 * When invoked, whatever the throwable, passes a JobRemover for its key and job to
 * owner.runWithLock, so removal happens under the owner's lock.
 */
package app.configurator

import kotlinx.coroutines.Job

internal class JobCancelHandler(private val owner: KeyedScope, private val key: Any, private val job: Job): (Throwable?) -> Unit {
  override fun invoke(exception: Throwable?) {
    owner.runWithLock(JobRemover(key = key, job = job))
  }
}
