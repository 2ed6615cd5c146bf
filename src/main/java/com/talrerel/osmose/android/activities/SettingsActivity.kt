/*
 * Adds the settings key to the drawer keys and, on a fresh start, shows a settings fragment tagged
 * "SettingsFragmentTag", whose arguments hold a normal opening for the in-activity settings case.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import java.util.ArrayList

/**
 * Full screen settings: shows the settings fragment bound to the settings presenter of this
 * activity.
 */
class SettingsActivity : BaseActivity() {
    /**
     * The settings key is appended to the base class's list on every read.
     */
    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.SETTINGS_IN_ACTIVITY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is kept instead of adding a second one.
        if (supportFragmentManager.findFragmentByTag("SettingsFragmentTag") == null) {
            val fragment = SettingsFragment()
            // The opening arguments are written into a fresh Bundle that becomes the fragment's
            // arguments before it is shown.
            fragment.arguments = Bundle().also {
                FragmentAnimations.putOpeningArgs(it, NavigationMode.NORMAL, CatalogArgs.SETTINGS_IN_ACTIVITY)
            }
            showFragment(fragment, "SettingsFragmentTag")
        }
    }
}
