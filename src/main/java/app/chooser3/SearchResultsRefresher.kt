/*
 * Rebuilds the search rows, then chooses which DisplayFilter the back stack shows after the
 * chooser content reloads. With content management off it only redisplays the current content.
 * Otherwise the choice runs in order: springboard mode; then the filter already on top of the
 * stack, if it still matches the targeted section and resolves an item; then a scan of the ordered
 * sections for the targeted one; and finally a plain items view. The last block applies the choice
 * by replacing the stack, pushing or displaying.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import com.talrerel.osmose.android.adapters.MultiChoiceSearchItemViewType
import com.talrerel.osmose.android.adapters.SearchItemRow
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemMultiple
import app.launch.AnimationMode
import app.filter.DisplayFilter
import app.filter.NavigationContentType as DisplayMode
import app.core.AppController
import app.core.ServiceLocator
import app.chooser2.ChooserSection
import app.chooser2.PartChooserCategory
import com.talrerel.osmose.android.activities.fragments.controller

internal class SearchResultsRefresher(
    private val navigation: ChooserNavigation_Base,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(dynamicViews: ChooserNavigationContentHolder) {
        // This early return leaves the loading flag and the search rows untouched.
        if (!navigation.isManageContentEnabled) {
            navigation.chooserState.backStack?.display(navigation.content, true, false, AnimationMode.ANIMATE)
            return
        }
        ChooserNavigation_Base.updateFlag(navigation, false)
        if (navigation.chooserState.viewConfigurationFlags.searchEnabled) {
            // Each search item becomes one row. A MULTIPLE item becomes a multi-choice holder with
            // one child row per sub-item, each bound to that holder. The rows are posted only when
            // an active shade search exists; otherwise the built list is dropped.
            navigation.chooserState.searchItems.map { searchItem ->
                val adapter = ChooserNavigation_Base.getAdapter(navigation)!!
                if (searchItem.type() == SearchItem.SearchItemType.MULTIPLE) {
                    MultiChoiceSearchItemViewType(searchItem).apply {
                        (searchItem as SearchItemMultiple).subItems().forEach { subItem -> addSubItem(SearchItemRow(adapter, subItem, this)) }
                    }
                } else {
                    SearchItemRow(adapter, searchItem, null)
                }
            }.let { items ->
                navigation.chooserState.findActiveShadeSearch()?.let { search ->
                    ChooserNavigation_Base.getAdapter(navigation)!!.run {
                        shadeSearch = search
                        postItems(items)
                    }
                }
            }
        }
        // Springboard mode skips the section scan below, but a valid back-stack filter still
        // replaces it.
        var display: DisplayFilter? = if (navigation.isSpringboardEnabled) {
            DisplayFilter(DisplayMode.SPRINGBOARD_ITEMS)
        } else {
            null
        }
        // The cast assumes the top entry is a DisplayFilter. Null covers a missing back stack as
        // well as a null top.
        val currentFilter = navigation.chooserState.backStack?.peekTop() as DisplayFilter?
        var sectionValidForBackstack = false
        if (currentFilter != null) {
            val sectionID = currentFilter.categoryId
            if (sectionID != null) {
                val sectionId = sectionID.toLong()
                // The filter keeps the section's list index; its chooser section id is compared.
                if (currentFilter.resolveSection(navigation.chooserState)?.section?.id == navigation.getTargetedSection()) {
                    val resolvedItem = currentFilter.resolveItem(navigation.chooserState)
                    if (resolvedItem != null) {
                        // The rebuilt filter keeps the stored index with the freshly resolved item
                        // and marks the result for a push instead of a full redisplay. If the
                        // section no longer matches or no item resolves, the scan below decides.
                        display = DisplayFilter(sectionId, resolvedItem)
                        sectionValidForBackstack = true
                    }
                }
            }
        }
        var configFilters: List<DisplayFilter>? = null
        if (display == null) {
            // This unchecked cast assumes every ordered item is a ChooserSection.
            val sections = navigation.chooserState.orderedItems as List<ChooserSection>
            if (sections.isEmpty()) {
                display = DisplayFilter(DisplayMode.ITEMS)
            } else {
                var hasSection = false
                for ((index, section) in sections.withIndex()) {
                    // Entries without a section are skipped and do not count toward hasSection.
                    val chooserSection = section.section ?: continue
                    // The loop does not break, so if several sections carry the targeted id, the
                    // last one sets display.
                    if (chooserSection.id == navigation.getTargetedSection()) {
                        // Default shades are applied to this one section before its selected part
                        // and root are read.
                        ServiceLocator.getPrimaryModel().partChooserPresenter
                            .applyDefaultShades(section.chooserConfiguration, listOf(section))
                        val resolvedPart = section.selectedPart
                        val chooser = section.rootItem
                        if (resolvedPart != null) {
                            // Path of categories from the root down to the one holding the selected part
                            val modelList = ArrayList<PartChooserCategory>()
                            // Walks down from the root. Each step keeps the category and moves to
                            // the first subcategory whose subtree holds the part's id, stopping at
                            // the category whose own id matches. For root > A > B, where B has
                            // that id, the list becomes [root, A, B]. If no subcategory holds the
                            // id, the walk stops with a partial path. A null root leaves the list
                            // empty, but configFilters is still non-null.
                            var subCategory: PartChooserCategory? = chooser
                            while (null != subCategory) {
                                modelList.add(subCategory)
                                subCategory = if (subCategory.id == resolvedPart.id) {
                                    null
                                } else {
                                    subCategory.subCategories.firstOrNull { category ->
                                        null != (category as PartChooserCategory).findById(resolvedPart.id)
                                    } as PartChooserCategory?
                                }
                            }
                            // One filter per category on the path, each tagged with the section's
                            // list index.
                            configFilters = modelList.map {
                                DisplayFilter(index.toLong(), it)
                            }
                        }
                        // Display points at the root even when a path was built, but a non-null
                        // path takes the displayAll branch below instead.
                        display = DisplayFilter(index.toLong(), chooser)
                    }
                    // Set for every section that has one, whether targeted or not.
                    hasSection = true
                }
                if (display == null) {
                    display = if (hasSection) {
                        // -1 is passed when sections exist but none is the targeted one. If no
                        // entry had a section, the one-argument form is used.
                        DisplayFilter(DisplayMode.ITEMS, -1L)
                    } else {
                        DisplayFilter(DisplayMode.ITEMS)
                    }
                }
            }
        }
        // Loading is cleared only on this path, before the back stack changes.
        navigation.chooserState.isLoading = false
        if (configFilters != null) {
            // A selected part replaces the stack with the whole category path at once, without
            // animation.
            navigation.chooserState.backStack?.displayAll(configFilters, AnimationMode.INSTANT, true)
        } else if (sectionValidForBackstack) {
            // Pushing only when the top differs means running again with an equal filter adds no
            // duplicate entry.
            if (navigation.chooserState.backStack?.peekTop() != display) {
                navigation.chooserState.backStack?.pushItem(display)
            }
        } else {
            // A stack holding exactly one entry equal to display is left as it is. In every other
            // case display runs with animation, even when the top of a longer stack already
            // matches.
            val singleEntry = navigation.chooserState.backStack?.items?.size == 1
            if (singleEntry && navigation.chooserState.backStack?.peekTop() == display) {
                return
            }
            navigation.chooserState.backStack?.display(display, true, false, AnimationMode.ANIMATE)
        }
    }
}
