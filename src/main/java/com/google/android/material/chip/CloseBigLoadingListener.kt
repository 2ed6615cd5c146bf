/*
 * Checked-change listener that stores the state of a box. For kind 2 it writes isChecked under
 * CLOSE_BIG_LOADING through the preferences, with owner as the Activity. Any other kind throws
 * when the box changes, not when the listener is built.
 */
package com.google.android.material.chip

import android.app.Activity
import android.widget.CompoundButton
import app.prefs.AppPreferences

/** Checked-change listeners of the app (R8-merged); [kind] picks the action, [owner] is its object. */
class CloseBigLoadingListener(private val owner: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            // The AR loading help's "do not show again" box.
            2 -> AppPreferences.setBoolean(owner as Activity, "CLOSE_BIG_LOADING", isChecked)
            else -> throw IllegalArgumentException("Unsupported checked-change kind $kind")
        }
    }
}
