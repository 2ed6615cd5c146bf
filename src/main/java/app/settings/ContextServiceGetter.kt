package app.settings

import android.content.Context
import app.screenshot.ScreenshotDimensionMode
import kotlin.jvm.internal.Lambda

object ContextServiceGetter : Lambda<Map<Int, String>>(1), Function1<Context, Map<Int, String>> {
  override fun invoke(context: Context): Map<Int, String> {
    // Returns the key map of the current screenshot dimension mode for this context.
    return ScreenshotDimensionMode.getCurrentMode(context).fromKey
  }
}
