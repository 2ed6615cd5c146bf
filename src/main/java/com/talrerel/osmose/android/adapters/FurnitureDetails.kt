/*
 * Plain mutable holder with no logic. Every field starts at a default (null, false or an empty
 * list), so a fresh instance holds nothing to show until its fields are filled in.
 */
package com.talrerel.osmose.android.adapters

import callbacks.ViewCallback

/**
 * What a furniture cell shows, read once from the furniture and kept on the item until its position
 * changes: prices, photo and its loader, bookmark state and the extended cell's fields.
 */
class FurnitureDetails {
    var price: String? = null
    var photo: String? = null
    var onLoad: ViewCallback? = null
    var bookmarked: Boolean = false
    /**
     * Defaults to an empty list rather than null, so readers can iterate over it without a null
     * check.
     */
    var symbols: List<String> = emptyList()
    var x: String? = null
    var y: String? = null
    var z: String? = null
    var maxLoad: String? = null
    var maxLoadTitle: String? = null
    var description: String? = null
    var priceNew: Int? = null
    var highlight: Boolean = false
}
