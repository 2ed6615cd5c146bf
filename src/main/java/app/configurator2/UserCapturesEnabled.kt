/*
 * True only for a non-hidden instance in AR mode whose version enables user captures; the version
 * lookup runs only after both constructor checks pass.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

class UserCapturesEnabled(
    private val hidden: Boolean,
    private val mode: Mode3d
) : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        !hidden && mode == Mode3d.AR && DataAccess.versionData.getVersion().enableUserCaptures
}
