package app.settings

import android.content.Context
import app.screenshot.ScreenshotDimensionMode
import kotlin.jvm.internal.Lambda

object ContextServiceGetter : Lambda<Int>(1), Function1<Context, Int> {
  override fun invoke(context: Context): Int {
    // Returns the id of the current screenshot dimension mode for this context.
    return ScreenshotDimensionMode.INSTANCE.getCurrentMode(context).id
  }
}
