/*
 * Maps a Context to whether the display preferences report any screen.
 */
package app.settings

import android.content.Context

internal object ContextMapper : Function1<Context, Boolean> {
    override fun invoke(p0: Context): Boolean {
        return app.settings2.DisplayPreferences.hasAnyScreen(p0)
    }
}
