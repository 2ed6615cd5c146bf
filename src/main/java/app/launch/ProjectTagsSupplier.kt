/*
 * Loads all local project tags on the IO scheduler, turns them into suggestion adapters with
 * TagAdaptersFactory, and on the main thread binds them to the EditTexts in tagsByField; failures
 * go to ErrorHandler2 with the callback host. The subscription is returned.
 */
package app.launch

import android.content.Context
import android.widget.EditText
import app.db2.DataLayer
import app.ui.FragmentHost
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.operators.single.SingleMap

class ProjectTagsSupplier(
        val context: Context,
        val project: Project?,
        val tagsByField: HashMap<SearchFilterType, EditText>,
        val callback: FragmentHost
) : Function0<Any> {
    override fun invoke(): Any {
        val scheduler = Schedulers.io()
        // Throws if the DataLayer instance is null.
        val tags = DataLayer
                .getInstance()!!
                .getLocalTagData()
                .getTags(Taggable.TaggableType.PROJECT)
                .subscribeOn(scheduler)
        val adapters = SingleMap(tags, TagAdaptersFactory(context, project))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
        val observer = adapters.subscribe(
                SuggestionsBinder(
                        tagsByField
                ),
                ErrorHandler2(
                        callback
                )
        )
        return observer
    }
}
