/*
 * Runs RemovableContentMapper on the answer, casts the result to a Flowable and ignores its
 * elements, so the Completable reports only completion or an error.
 */
package app.api

import app.cache.CacheTable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function

/** Deletes from the table (and its files) the ids that the server's removal answer lists (see RemovableContentMapper). */
class RemovedItemDeleter(private val table: CacheTable<*>) : Function<Any, Completable> {
    override fun apply(removableContent: Any): Completable =
        (RemovableContentMapper(table).apply(removableContent) as Flowable<*>).ignoreElements()
}
