/*
 * Launches the stored suspend block in whichever scope it is given, on the stored dispatcher, and
 * returns the launched Job.
 */
package app.configurator

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LaunchSetBlock(private val dispatcher: CoroutineDispatcher, private val block: suspend CoroutineScope.() -> Unit): (CoroutineScope) -> Job {
  override fun invoke(scope: CoroutineScope): Job = scope.launch(dispatcher) {
    block()
  }
}
