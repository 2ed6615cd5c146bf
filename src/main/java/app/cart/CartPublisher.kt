/*
 * Builds a ProjectCartCallable from the stored bookmarks, the cart items sorted by project, the
 * project and the refresh flag, and runs it on the background scheduler. Its result passes through
 * EditableCopyFunction and is then dropped, so only completion or an error reaches the observer
 * scheduler; the returned Disposable cancels the chain.
 */
package app.cart

import app.core.AppController
import schedulers.AppSchedulers
import app.database2.ProjectCartCallable
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import java.util.concurrent.Callable
import db.transaction.BookmarkRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.functions.Function0

class CartPublisher constructor(
    private val cartItems: List<*>,
    private val project: Project,
    private val forceRefresh: Boolean,
    private val callback: Action,
    private val observer: Consumer<in Throwable>,
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        val cartCallable = ProjectCartCallable(
            BookmarkRepository.bookmarks,
            with(ProjectRecapView) { (cartItems as Collection<ProjectRecapView>).sortByProject() },
            project,
            forceRefresh,
        )

        // ignoreElements turns the chain into a Completable, so callback runs once on success and
        // observer gets any error.
        return Observable.fromCallable(cartCallable as Callable<Project>)
            .subscribeOn(AppSchedulers.background)
            .map(EditableCopyFunction.INSTANCE)
            .ignoreElements()
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.observer())
            .subscribe(callback, observer)
    }
}
