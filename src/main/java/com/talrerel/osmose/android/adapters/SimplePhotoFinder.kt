/*
 * Each call searches root for the simple-photo image view by id, and returns null when the layout
 * does not contain it.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

class SimplePhotoFinder(val root: View) : Function0<TalrerelImageView?> {
    override fun invoke(): TalrerelImageView? =
        root.findViewById(R.id.item_simple_photo_photo)
}
