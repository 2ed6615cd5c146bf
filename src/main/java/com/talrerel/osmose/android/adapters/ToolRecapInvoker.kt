/*
 * When invoked, reaches the recap's tool item and dispatches a ConfigurationSaver for its adapter
 * and presenter. If either is null, nothing happens.
 */
package com.talrerel.osmose.android.adapters

import app.visualization.ConfigurationSaver
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem
import kotlin.jvm.functions.Function0

internal class ToolRecapInvoker(private val recapHolder: RecapAdapter3) : Function0<Unit> {
    override fun invoke() {
        (recapHolder.recapListener as ToolRecapItem).run {
            val controller = ToolRecapItem.presenter(this)
            val adapter = adapter
            if (controller == null || adapter == null) return

            dispatcher.invoke(ConfigurationSaver(adapter, controller))
        }
    }
}
