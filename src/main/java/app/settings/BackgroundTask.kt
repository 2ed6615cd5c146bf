package app.settings

import adapteritems.ListItem
import app.catalog.ui.CatalogChildrenViewUpdater
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import io.reactivex.rxjava3.functions.Action
import kotlin.jvm.internal.Ref

/**
 * The merged completion callbacks; kind selects the caller: 2 shows the loaded category children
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
            2 -> {
                val fragment = first as CatalogCategoryChildFragment
                fragment.runWhenViewReady(
                    CatalogChildrenViewUpdater(fragment, second as ArrayList<ListItem>, third as Ref.BooleanRef),
                )
            }
        }
    }
}
