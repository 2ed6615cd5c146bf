/*
 * Looks up the item_selection view under root on each call, returning null if it is absent.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class SelectionViewFinder(val root: View) : Function0<View?> {
    override fun invoke(): View? =
        root.findViewById(R.id.item_selection)
}
