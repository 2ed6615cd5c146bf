/*
 * Wraps a PayloadHolder and reads it again on every access, caching nothing. context casts
 * secondary to a nullable Context; entries casts tertiary to a ConcurrentHashMap and throws
 * ClassCastException if tertiary holds another class.
 */
package io.branch.referral

import android.content.Context
import app.android.cache.PayloadHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * The value of a kind 9 holder: built while the holder is constructed, it reads the holder's
 * context (secondary) and keeps its entries in the holder's concurrent map (tertiary).
 */
class m_2(private val holder: PayloadHolder) {
    val context: Context?
        get() = holder.secondary as Context?

    @Suppress("UNCHECKED_CAST")
    val entries: ConcurrentHashMap<Any, Any>
        get() = holder.tertiary as ConcurrentHashMap<Any, Any>
}
