package app.api

import analytics2.SyncOldEvents

suspend fun syncCoroutine() {
  // Passes SyncOldEvents, built with null, to aj.n0_2.d.
  aj.n0_2.d(SyncOldEvents(null))
}
