package app.settings

import android.content.Context
import app.screenshot.ScreenshotOverlayMode
import kotlin.jvm.internal.Lambda

object ContextEngineGetter : Lambda<Int>(1), Function1<Context, Int> {
  override fun invoke(context: Context): Int {
    // Returns the id of the current screenshot overlay mode for this context.
    return ScreenshotOverlayMode.INSTANCE.getCurrentMode(context).id
  }
}
