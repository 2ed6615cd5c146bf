/*
 * Runs one of two completion steps, chosen by kind, as an rx Action. The three constructor slots
 * are untyped, and run casts them to what that kind expects. A mismatch between kind and slots
 * fails only when run is called, with a ClassCastException, and any kind other than 1 or 2 does
 * nothing.
 */
package app.settings

import adapteritems.ListItem
import app.catalog.ui.CatalogChildrenViewUpdater
import app.core.options.CartMode
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import io.reactivex.rxjava3.functions.Action
import kotlin.jvm.internal.Ref

/**
 * The merged completion callbacks; kind selects the caller: 1 sends the recap presenter's
 * prepared views (presenter, views, cart mode); 2 shows the loaded category children
 * once the view is ready.
 */
class BackgroundTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : Action {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // A send's views are ready: they are sent in the cart mode, then kept as its save options say.
            1 -> {
                val presenter = first as ProjectRecapPresenter
                val mode = third as CartMode
                val views = second as MutableList<ProjectRecapView>
                // The same presenter, views and mode go both into the send and into the
                // AddToProjectsAction passed as its follow-up.
                presenter.senderController.send(views, mode, AddToProjectsAction(presenter, views, mode))
            }
            2 -> {
                val fragment = first as CatalogCategoryChildFragment
                // The BooleanRef is passed on as the same object, so any change the updater makes
                // is seen by everyone else who holds it.
                fragment.runWhenViewReady(
                    CatalogChildrenViewUpdater(fragment, second as ArrayList<ListItem>, third as Ref.BooleanRef),
                )
            }
        }
    }
}
