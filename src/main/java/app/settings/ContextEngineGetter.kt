package app.settings

import android.content.Context
import app.screenshot.ScreenshotOverlayMode
import kotlin.jvm.internal.Lambda

object ContextEngineGetter : Lambda<Map<Int, String>>(1), Function1<Context, Map<Int, String>> {
  override fun invoke(context: Context): Map<Int, String> {
    // Returns the key map of the current screenshot overlay mode for this context.
    return ScreenshotOverlayMode.getCurrentMode(context).fromKey
  }
}
