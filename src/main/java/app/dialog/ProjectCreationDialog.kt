/*
 * Form dialog for a project's name, customer and user login. configureBuilder builds the fields
 * from the Project argument, registers tag suggestions and, in edit mode, adds four option
 * buttons. Every button is handled by a ProjectDialogClickListener chosen by index.
 * collectFormValues turns the current inputs into a ProjectSummary, which the click handler passes
 * to listener or to the session presenter. setEditionState has effect only when called before
 * configureBuilder, since isEditing is read there once.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap as ProjectHost
import app.callbacks2.ProjectListener2
import app.launch.ProjectInputFields
import app.launch.ProjectTagsSupplier
import app.launch.SearchFilterType
import app.launch.TagSuggestionType
import app.selection.ProjectSummary
import app.ui.FragmentHost
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.merged.TextHelpers

/**
 * Gather project name, stakeholders and create the [com.talrerel.osmose.core.model.objects.runtime.Project]
 * or trigger update if applicable.
 */
class ProjectCreationDialog : OsmoseDialogFragment() {
    /**
     * Receives the collected project values.
     */
    @JvmField
    var listener: ProjectListener2? = null
    /**
     * Parent fragment that may implement [ProjectHost].
     */
    var projectHost: ProjectHost? = null
    /**
     * Maps each filter type to its EditText; filled by ProjectInputFields.setupFields and read
     * back by collectFormValues, directly for NAME and through resolveTag for CUSTOMER and LOGIN.
     */
    val inputs = HashMap<SearchFilterType, EditText>()
    /**
     * Set by the edition opener (setEditionState); until then the option buttons are not added and
     * the validate label stays "create project".
     */
    private var isEditing = false

    fun setEditionState(editing: Boolean) {
        isEditing = editing
    }
    /**
     * Read from the arguments on first use, which happens in configureBuilder, so a missing
     * project argument fails while the dialog is built.
     */
    private val projectLazy by lazy(ProjectArgumentLoader(this))
    /**
     * Start dialog creation.
     */
    override fun configureBuilder(builder: AlertDialog.Builder) {
        // Back presses and outside taps do nothing, so the dialog closes only through its buttons,
        // whose handler branches each end with dismiss.
        isCancelable = false
        val inflater = LayoutInflater.from(requireContext())
        val layout = inflater.inflate(R.layout.dialog_project_creation, null, false) as ViewGroup
        // Configure Fields and add the input list.
        val container = layout.findViewById<ViewGroup>(
            R.id
                .project_creation_dialog_container
        )
        // Creates the input fields inside container and records each one in inputs for later
        // reading.
        ProjectInputFields
            .setupFields(
                projectLazy,
                inputs,
                container,
                true
            )
        // Tags Suggestion.
        val context = requireContext()
        val project = projectLazy
        // The hosting activity must be a FragmentHost: another type fails the cast, and a null
        // activity fails the !! below.
        val fragmentHost = activity as FragmentHost?
        disposables.replace(
            TagSuggestionType.TAGS_SUGGESTIONS,
            ProjectTagsSupplier(context, project, inputs, fragmentHost!!)
        )
        // Project Creation Choice layout.
        if (isEditing) {
            // Inflated against container only for layout params; it is attached by the addView
            // call that follows.
            val options = inflater.inflate(
                R.layout
                    .project_creation_dialog_options,
                container,
                false
            ) as ConstraintLayout
            // Add the option list.
            container.addView(options)
            // Each triple pairs a button id with its label and a listener whose index selects the
            // action: 0 new, 1 duplicate, 2 empty, 3 delete; cancel and validate use 4 and 5
            // below.
            for ((id, textId, onClickListener) in listOf(
                Triple(
                    R.id.project_creation_dialog_option_newproject,
                    R.string.new_word,
                    ProjectDialogClickListener(0, this)
                ),
                Triple(
                    R.id.project_creation_dialog_option_duplicate,
                    R.string.duplicate,
                    ProjectDialogClickListener(1, this)
                ),
                Triple(
                    R.id.project_creation_dialog_option_empty,
                    R.string.empty,
                    ProjectDialogClickListener(2, this)
                ),
                Triple(
                    R.id.project_creation_dialog_option_delete,
                    R.string.delete,
                    ProjectDialogClickListener(3, this)
                )
            )) {
                options.findViewById<Button>(id).apply {
                    text = TextHelpers.stringOfFragment(this@ProjectCreationDialog, textId)
                    setOnClickListener(onClickListener)
                }
            }
        }
        // Cancel and Validate button.
        layout.findViewById<Button>(R.id.project_creation_dialog_cancel).apply {
            text = TextHelpers.stringOfFragment(this@ProjectCreationDialog, R.string.cancel)
            setOnClickListener(ProjectDialogClickListener(4, this@ProjectCreationDialog))
        }
        // The label follows isEditing, save when editing and create project otherwise, while the
        // action is index 5 in either case.
        layout.findViewById<Button>(R.id.project_creation_dialog_validate).apply {
            text = TextHelpers.stringOfFragment(
                this@ProjectCreationDialog,
                if (isEditing) R.string.save else R.string.create_project
            )
            // Index 5 falls into the listener's else branch, which collects the form values and
            // passes them to listener.
            setOnClickListener(ProjectDialogClickListener(5, this@ProjectCreationDialog))
        }
        builder.setView(layout)
    }

    override fun clearCallback() {
        super.clearCallback()
        // Clearing the reference here means a later validate tap would find no listener.
        listener = null
    }

    /**
     * Build a [ProjectSummary] from the form inputs.
     *
     * @param duplicate Whether an unchanged project name should get the copy suffix.
     */
    fun collectFormValues(duplicate: Boolean): ProjectSummary {
        // Starts from the project's current values through fillFrom, then overrides them with what
        // the user typed.
        val projectSummary = ProjectSummary()
        // Set up values.
        projectSummary.fillFrom(projectLazy)
        // Only the NAME entry is read in this loop; other types fall into the empty branch.
        for ((type, input) in inputs) {
            when (type) {
                SearchFilterType.NAME -> input.text.toString()
                    .run {
                        // A typed name that differs replaces the summary name and sets isEmpty to
                        // true; e.g. project "Kitchen" typed as "Bath" gives name "Bath" and
                        // isEmpty true, while an unchanged name keeps what fillFrom set.
                        if (projectSummary.name != this) {
                            projectSummary.name = this
                            projectSummary.isEmpty = true
                        }
                    }
                else -> {}
            }
        }
        // The pair's first value is ORed into isEmpty and its second becomes customerTag; the
        // login tag below follows the same pattern.
        val customerTagChange = ProjectInputFields.resolveTag(
            inputs, SearchFilterType.CUSTOMER, LocalTag.ProjectTagCategory.CUSTOMER_NAME, projectLazy
        )
        projectSummary.customerTag = customerTagChange.second
        projectSummary.isEmpty = projectSummary.isEmpty || customerTagChange.first
        val userLoginTagEditActionState = ProjectInputFields.resolveTag(
            inputs,
            SearchFilterType.LOGIN,
            LocalTag.ProjectTagCategory.USER_LOGIN,
            projectLazy
        )
        projectSummary.userLoginTag = userLoginTagEditActionState.second
        projectSummary.isEmpty = projectSummary.isEmpty || userLoginTagEditActionState.first
        // Append the copy suffix when duplicating with an unchanged name.
        val projectName = StringBuilder()
            .append(projectSummary.name)
        // The suffix is added only when duplicating with the name left unchanged: project
        // "Kitchen" kept as "Kitchen" becomes "Kitchen" plus a space and the copy_parenthesis
        // string, while a renamed duplicate keeps the typed name.
        if (projectLazy.name() == projectSummary.name && duplicate) {
            projectName.append(" ")
                .append(getString(R.string.copy_parenthesis))
        }
        projectSummary.name = projectName.toString()
        return projectSummary
    }

    companion object FACTORY {
        /**
         * Create a dialog for the given project.
         */
        fun create(context: Context, project: Project): ProjectCreationDialog {
            val builder = ProjectCreationDialog()
            val args = Bundle()
            // Non-destructive and without the base cancel button, titled with the project string;
            // isEditing stays false unless the caller also calls setEditionState.
            args.putBoolean("DestructiveModeKey", false)
            args.putBoolean("CancelButtonKey", false)
            args.putString("TitleKey", TextHelpers.stringOf(context, R.string.project))
            // Stored under the key ProjectArgumentLoader reads on devices below API 33.
            args.putSerializable("PROJECT_CREATION_PROJECT_KEY", project)
            builder.arguments = args
            return builder
        }
    }
}
