/*
 * Forwards to BookmarkStore.repository on every call; JvmStatic lets Java call it as a static
 * method.
 */
package data

import app.database2.CartTable
import db.transaction.BookmarkStore

/** The local data under the name the cart's loaders read it by. */
object DataManager {
    @JvmStatic
    fun cartRepository(): CartTable = BookmarkStore.repository()
}
