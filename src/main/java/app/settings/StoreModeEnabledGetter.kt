/*
 * Reports whether store mode is enabled, per the model controller; the context is unused.
 */
package app.settings

import android.content.Context
import com.talrerel.osmose.core.model.application.Model

internal object StoreModeEnabledGetter : (Context) -> Boolean {

  override fun invoke(context: Context): Boolean {
    return Model.controller().isStoreModeEnabled()
  }
}
