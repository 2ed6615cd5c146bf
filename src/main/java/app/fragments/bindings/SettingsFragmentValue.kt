/*
 * Supplies the fragment's isPasswordPrompted value, read fresh on each call.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.SettingsFragment

internal class SettingsFragmentValue(
    private val fragment: SettingsFragment,
) : () -> Boolean {
    override fun invoke(): Boolean = fragment.isPasswordPrompted
}
