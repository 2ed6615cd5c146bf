package app.api

import analytics2.SyncOldEvents
import kotlinx.coroutines.coroutineScope

suspend fun syncCoroutine() {
  // Runs SyncOldEvents in a new coroutine scope.
  coroutineScope { SyncOldEvents().invoke(this) }
}
