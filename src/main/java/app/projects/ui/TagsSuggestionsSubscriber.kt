/*
 * Registers a tag suggestions supplier built from the panel's context and current search values,
 * with the fragment's base controller as host.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import app.launch.ProjectTagsSupplier
import app.launch.TagSuggestionType
import app.ui.FragmentHost

/**
 * Subscribes the tag suggestions for the search fields of a project fragment.
 */
public class TagsSuggestionsSubscriber(
    private val fragment: ProjectFragment,
) : (ProjectSearchPanel) -> Unit {

    override fun invoke(binding: ProjectSearchPanel) {
        // Throws if baseController is not a FragmentHost; each invocation makes a new subscribe
        // call.
        fragment.subscriptions.subscribe(
            TagSuggestionType.TAGS_SUGGESTIONS,
            ProjectTagsSupplier(
                binding.context,
                null,
                binding.searchAdapter.searchValues,
                fragment.baseController as FragmentHost
            )
        )
    }
}
