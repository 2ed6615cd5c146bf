/*
 * All three aliases name the same Flowable<Category> type, so a value of one is accepted wherever
 * another is expected.
 */
package app.streams

import com.talrerel.osmose.core.model.objects.server.Category
import io.reactivex.rxjava3.core.Flowable

/** The category streams of CategoryData: each emits the categories one by one. */
typealias CategoryQuery = Flowable<Category>

typealias CategorySream = Flowable<Category>

typealias CategorySingle = Flowable<Category>
