/*
 * Zips a table's stored id list with its last removal date into one mutable Pair2, with the ids
 * first.
 */
package app.api

import app.android.util.Pair2
import io.reactivex.rxjava3.functions.BiFunction

/** Pairs the stored ids of a table with its last removal date, as the removal request takes them. */
object RemovalZipper : BiFunction<List<Long>, Long, Pair2<List<Long>, Long>> {
    override fun apply(ids: List<Long>, lastRemoval: Long): Pair2<List<Long>, Long> = Pair2(ids, lastRemoval)
}
