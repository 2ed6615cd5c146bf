/*
 * Looks up the offline-mode switch by its layout id; unlike some providers here, it registers no
 * transition.
 */
package splashscreen

import androidx.appcompat.widget.SwitchCompat
import com.talrerel.osmose.android.duvivier.R

/** Provides the [SwitchCompat] bound to this [HomeView]. */
internal class OfflineModeSwitchProvider(
    private val holder: HomeView
) : () -> SwitchCompat {
    override fun invoke(): SwitchCompat {
        // The cast throws if the view under this id is not a SwitchCompat.
        return holder.findView(
            R.id.splashscreen_offlinemode_switch
        ) as SwitchCompat
    }
}
