/*
 * Builds the project search screen. onCreate fills the adapter's field list according to resource
 * flags, configures and creates the search adapter, then inflates the bottom buttons and gives a
 * spacer the slots they leave free. onCreate must run before getButton or setButtonVisible,
 * because bottomButtons is only set there. It also needs the fragment's project controller and a
 * search in its data, both forced non-null. onDestroy hands teardown to the adapter.
 */
package app.projects.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.android.base.ConfiguratorScreen
import app.fragments.bindings.NavigationMode
import app.launch.TransitionType
import app.presentation.state.ButtonVisibilityController
import app.presentation.state.CatalogArgs
import app.presentation.state.SearchAction
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.fields.FieldType
import com.talrerel.osmose.core.model.enums.project.SearchField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search

class ProjectSearchPanel(
    val fragment: ProjectFragment,
    root: View,
    val searchAdapter: ProjectSearchAdapter,
) : ConfiguratorScreen(root) {

    private lateinit var bottomButtons: ButtonVisibilityController

    override fun onCreate(savedInstanceState: Bundle?) {
        val isAloneActivity = fragment.openingMode == NavigationMode.DRAWER
        // Counts the visible bottom buttons. It starts at 1 for the delete button, which is always
        // created.
        var buttonShown = 1

        // Create the project fields
        var fieldId = 0
        // Fields are added to the adapter's list before configure and onCreate, so the form builds
        // from them. Ids follow insertion order: with both flags on, NAME is 0, PRICE 1, CUSTOMER
        // 2, USER_LOGIN 3 and tags 4; with only the tags flag on, tags is 2.
        searchAdapter.searchFields.apply {
            add(ProjectField.from(FieldType.TEXT, FieldSearchType.CONTAINS, fieldId++, SearchField.NAME))
            add(ProjectField.from(FieldType.NUMERIC, FieldSearchType.MINMAX, fieldId++, SearchField.PRICE))
            if (resources.getBoolean(R.bool.enable_project_customer_field)) {
                add(ProjectField.from(FieldType.TEXT, FieldSearchType.CONTAINS, fieldId++, SearchField.CUSTOMER))
                add(ProjectField.from(FieldType.TEXT, FieldSearchType.CONTAINS, fieldId++, SearchField.USER_LOGIN))
            }
            if (resources.getBoolean(R.bool.enable_project_tags)) {
                add(ProjectField.from(FieldType.TEXT, FieldSearchType.CONTAINS, fieldId, SearchField.CUSTOM_TAGS))
            }
        }

        // Initialize search adapter
        searchAdapter.configure(
            fragment.projectController!!.projectData.search()!! as Search<Field<*>>,
            fragment.projectController!!,
            isAloneActivity,
            false,
            ProjectFragmentRefresher(fragment),
            ProjectSearchResetAction(fragment, this),
        )
        searchAdapter.onCreate(savedInstanceState)

        // Create buttons
        val buttons: HashMap<Enum<*>, View> = HashMap()
        val leftPanelButtons =
            findViewById<LinearLayout>(R.id.fragment_project_bottom_buttons)
        val inflater = LayoutInflater.from(context)

        // Six slots normally, twelve in landscape when projects are shown in their own activity.
        // The layout's weight sum is set to this count, so the slots left empty can be given to
        // the spacer below.
        var maximumSlots = 6
        if (isLandscape && fragment.projectsLocation == CatalogArgs.PROJECTS_IN_ACTIVITY) {
            maximumSlots = 12
        }
        leftPanelButtons.weightSum = maximumSlots.toFloat()

        val deleteAction = SearchAction.DELETE
        buttons[deleteAction] = fragment.createBottomMenuButton(
            inflater,
            leftPanelButtons,
            selected = true,
            orientedHorizontaly = false,
            deleteAction,
        )

        // Sort and search buttons are added only when the controller enables them, and each one
        // raises the count.
        if (fragment.projectController!!.isButtonEnabled(SearchAction.SORT)) {
            val sortAction = SearchAction.SORT
            buttons[sortAction] = fragment.createBottomMenuButton(
                inflater,
                leftPanelButtons,
                selected = false,
                orientedHorizontaly = false,
                sortAction,
            )
            buttonShown++
        }

        // Create search button
        if (fragment.projectController!!.isButtonEnabled(SearchAction.SEARCH)) {
            val searchAction = SearchAction.SEARCH
            buttons[searchAction] = fragment.createBottomMenuButton(
                inflater,
                leftPanelButtons,
                selected = false,
                orientedHorizontaly = true,
                searchAction,
            )
            buttonShown++
        }

        // Holds the button map keyed by action, which getButton and setButtonVisible look buttons
        // up through.
        bottomButtons = ButtonVisibilityController(
            leftPanelButtons,
            TransitionType.FROM_SIDE_VERTICAL,
            TransitionType.TO_THE_BOTTOM,
            buttons,
        )

        // Define the weight of the spacer from the slots left free by the buttons
        val spacer = leftPanelButtons.findViewById<View>(R.id.fragment_project_buttons_spacer)
        val param = spacer.layoutParams as LinearLayout.LayoutParams
        // For example, in portrait with sort and search enabled, 3 buttons fill 6 slots and the
        // spacer gets weight 3. In landscape within the activity with only delete, the spacer gets
        // 11.
        param.weight = (maximumSlots - buttonShown).toFloat()
    }

    override fun onDestroy() {
        searchAdapter.onDestroy()
    }

    fun getButton(button: SearchAction): View {
        return bottomButtons.getButtonView(button)
    }

    fun setButtonVisible(button: SearchAction, visible: Boolean) {
        bottomButtons.setButtonChecked(button, visible)
    }
}
