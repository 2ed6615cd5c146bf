/*
 * Holds one mutable, nullable function that is given the row's image view.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.android.util.views.TalrerelImageView

/**
 * The photo of a cart row: its loader is built on the row's first bind and kept for the next ones;
 * a null loader means the row has no photo.
 */
class CartThumbnail {
    var loader: ((TalrerelImageView) -> Unit)? = null
}
