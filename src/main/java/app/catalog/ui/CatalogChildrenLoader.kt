/*
 * Subscribes the children Flowable on the main thread. Emissions go to a CategoryChildConsumer,
 * errors to a CategoryChildErrorHandler and completion to a BackgroundTask, and all three share
 * one items list and one showPriceNote flag.
 */
package app.catalog.ui

import adapteritems.ListItem
import app.settings.BackgroundTask
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable

class CatalogChildrenLoader(
	val source: Flowable<Any>,
	val items: ArrayList<ListItem>,
	val fragment: CatalogCategoryChildFragment,
	val showPriceNote: Ref.BooleanRef,
	val view: LoadingViewHolder,
) : () -> Any {
	/**
	 * Returns the Disposable from subscribe, typed as Any.
	 */
	override operator fun invoke(): Any =
		source
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				CategoryChildConsumer(fragment, items, showPriceNote),
				CategoryChildErrorHandler(fragment, view),
				BackgroundTask(fragment, items, showPriceNote, 2)
			)
}
