/*
 * Shows one project's details in a fragment that registers itself as a view with a controller
 * fetched from the hosting activity. onAttach looks up that controller by navigation mode and
 * subscribes to it, and onDetach unsubscribes and clears it. onCreateView inflates the layout,
 * keeps the price and date views and queues a layout action, and onStart launches a loading
 * action. The companion's bindProject rebuilds every dynamic part of the holder for a project:
 * item buttons, input fields, photo, tags, launch buttons, one row per configuration and the
 * totals. The project field is shared state that is read and written through the companion
 * accessors.
 */
package com.talrerel.osmose.android.activities.fragments.projects

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project

import app.presentation.state.ActionHandler
import app.presentation.state.CatalogArgs
import app.presentation.state.ProjectView

import app.settings.BaseFragment2
import app.settings.ProjectListController

import app.android.base.ButtonStyle
import app.android.base.ConfiguratorScreen
import app.android.base.FieldType2
import app.android.base.ItemButtonFactory
import app.android.base.ShapeStyle

import app.fragments.bindings.NavigationMode

import helpers.ToolRecapItemCompanion

import app.dialog.InputFieldFactory

import app.projects.ui.ProjectClickListener
import app.projects.ui.ProjectDetailsEditClickListener
import app.projects.ui.ProjectDetailsHolder
import app.projects.ui.ProjectDetailsLayoutAction
import app.projects.ui.ProjectDetailsLoadAction
import app.projects.ui.ProjectDetailsSaveAction
import app.projects.ui.ProjectDetailsSetProjectAction
import app.projects.ui.TagViewBinder

import app.launch.PhotoStyleUtils
import app.launch.ProductFormResolver
import app.launch.ProjectInputFields
import app.launch.ProjectTagsSupplier
import app.launch.RoundedOutlineProvider
import app.launch.SearchFilterType
import app.launch.TagSuggestionType
import app.launch.TitleButtonKind
import app.launch.TransitionType
import app.launch.UiUtils
import app.launch.ViewAnimator
import app.launch.AnimationFactory
import app.launch.ViewUtils

import app.android.util.PhotoStyle
import imageoptions.GlideRequestOptions

import datasheet.ui.MultiActionClickListener

import app.merged.TextHelpers

class ProjectDetailsFragment : BaseFragment<ProjectDetailsHolder>(), ProjectView {
    /**
     * Set in onAttach and nulled in onDetach. The code casts it to ActionHandler,
     * ProjectListController and BaseFragment2, so the component must be all three or the casts
     * throw.
     */
    var appController: ActionHandler? = null
    /**
     * Stays null until setProject assigns it. bindProject reads this field, not its own project
     * parameter, when deciding whether to show launch buttons.
     */
    private var project: Project? = null
    /**
     * Assigned in onCreateView, so bindProject must only run after the view exists or it throws an
     * uninitialized-property error.
     */
    private lateinit var totalPriceTextView: TextView
    private lateinit var lastDateUpdateTextView: TextView
    /**
     * Ensures the header's top padding is increased once per created view. onCreateView resets it
     * so a recreated view gets the margin again.
     */
    private var firstBind = true
    /**
     * Ignores the given project and simply returns to the project list, the same as hideProject.
     */
    override fun showProject(deletedProject: Project) {
        (appController as ProjectListController?)!!.navigateToProjectList()
    }

    override fun hideProject() {
        (appController as ProjectListController?)!!.navigateToProjectList()
    }

    /**
     * Loading state is not shown by this fragment.
     */
    override fun setLoading(loading: Boolean) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component key depends on openingMode: DRAWER uses PROJECTS_IN_DRAWER and any other
        // mode uses PROJECTS_IN_ACTIVITY. host!! throws if the fragment has no host yet.
        appController = (host!! as BaseActivity).getComponent(
            if (openingMode == NavigationMode.DRAWER) CatalogArgs.PROJECTS_IN_DRAWER else CatalogArgs.PROJECTS_IN_ACTIVITY
        ) as ActionHandler?
        if (appController == null) {
            // A missing component aborts the attach, so no listener is registered.
            throw ClassCastException(requireActivity().localClassName + " must implement AppProjectController")
        }
        (appController as ProjectListController?)!!.addListener(this)
        // If the controller is not ready yet, it is asked to navigate with index -1 in the current
        // opening mode.
        if (!(appController as BaseFragment2?)!!.ready) {
            (appController as ProjectListController?)!!.navigateTo(-1, openingMode, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_project_details, container, false)
        // Clip the list and tags container to rounded corners
        val list = view.findViewById<ConstraintLayout>(R.id.fragment_project_details_list_and_tags)
        // The corner radius comes from the cells_rounding dimension, converted to a float pixel
        // value for the outline provider.
        val radius = list.resources.getDimensionPixelOffset(R.dimen.cells_rounding).toFloat()
        list.outlineProvider = RoundedOutlineProvider(radius)
        list.clipToOutline = true
        totalPriceTextView = view.findViewById(R.id.fragment_project_details_total_price)
        lastDateUpdateTextView = view.findViewById(R.id.fragment_project_details_lastDateUpdate)
        // Reset before bindViews so the first bind of this new view applies the header padding.
        firstBind = true
        bindViews(view, savedInstanceState)
        // The layout action is deferred until the view is ready, not run inline.
        runWhenViewReady(ProjectDetailsLayoutAction(this))
        return view
    }

    /**
     * The listener is removed before the reference is cleared. Reversing the order would make the
     * cast dereference null and throw.
     */
    override fun onDetach() {
        (appController as ProjectListController?)!!.removeListener(this)
        appController = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // The loading action runs under the key "PROJECT_LOADING" on the shared dispatcher each
        // time the fragment starts.
        scopedSubscriptions.launch(
            "PROJECT_LOADING",
            ToolRecapItemCompanion.dispatcher,
            { ProjectDetailsLoadAction(this@ProjectDetailsFragment).run() }
        )
    }

    override fun createViewHolder(root: View): ConfiguratorScreen {
        return ProjectDetailsHolder(root)
    }

    /**
     * Queues a save of the current state when the view is ready and never reports the screen as
     * locked.
     */
    override fun isLocked(): Boolean {
        runWhenViewReady(ProjectDetailsSaveAction(this))
        return false
    }

    /**
     * Same save-and-return-false behaviour as isLocked.
     */
    override fun isSelectedItem(): Boolean {
        runWhenViewReady(ProjectDetailsSaveAction(this))
        return false
    }

    companion object {
        /**
         * Built once per class and shared by every instance. It gives a fit-center photo style
         * scaled by the default text scale with error handling, and it is applied only to the
         * project's main photo.
         */
        private val errorRequestOptions = (PhotoStyleUtils
            .photoStyleOptions(PhotoStyle.FIT_CENTER)
            .sizeMultiplier(UiUtils.defaultTextScale) as GlideRequestOptions)
            .withSettings()
            .prepare()
            .error()

        /**
         * Queues the same save action as isLocked, for callers outside the fragment.
         */
        internal fun requestDataRefresh(
            fragment: ProjectDetailsFragment
        ) {
            fragment.runWhenViewReady(ProjectDetailsSaveAction(fragment))
        }

        @JvmStatic
        fun getController(
            fragment: ProjectDetailsFragment
        ): ActionHandler? {
            return fragment.appController
        }

        internal fun getProject(
            fragment: ProjectDetailsFragment
        ): Project? {
            return fragment.project
        }

        internal fun setProject(
            fragment: ProjectDetailsFragment,
            project: Project?
        ) {
            fragment.project = project
        }

        /**
         * Every dynamic container is emptied first, so binding the same holder again replaces the
         * views instead of appending duplicates.
         */
        internal fun bindProject(
            fragment: ProjectDetailsFragment,
            viewHolder: ProjectDetailsHolder,
            project: Project
        ) {
            val inflater = fragment.layoutInflater
            viewHolder.contentContainer.removeAllViews()
            val actionsView = viewHolder.actionsView.value as LinearLayout
            actionsView.removeAllViews()
            viewHolder.footerContainer.removeAllViews()
            val cardLayout = viewHolder.titleView.value as LinearLayout
            cardLayout.removeAllViews()
            // The first content entry is a button for the 3D display, which opens the project
            // through the edit click listener.
            viewHolder.contentContainer.addView(
                ItemButtonFactory.createItemButton(
                    inflater,
                    viewHolder.contentContainer,
                    TextHelpers.stringOfView(viewHolder, R.string.display_in_3d),
                    R.drawable.ic_visualization,
                    ProjectDetailsEditClickListener(fragment, project),
                    false
                ).rootView
            )
            // The second content entry is a delete button handled by
            // ProjectDetailsSetProjectAction.
            viewHolder.contentContainer.addView(
                ItemButtonFactory.createItemButton(
                    inflater,
                    viewHolder.contentContainer,
                    TextHelpers.stringOfView(viewHolder, R.string.delete),
                    R.drawable.ic_delete,
                    ProjectDetailsSetProjectAction(fragment, project),
                    false
                ).rootView
            )
            val emptyView = viewHolder.emptyView.value as TextView
            emptyView.text = TextHelpers.stringOfView(viewHolder, R.string.products)
            // The action bar margin is added only in NORMAL mode and only on the first bind. For
            // example, a paddingTop of 16 px with a 56 px margin becomes 72 px. Without the flag,
            // a second bind would read 72 and set 128.
            if (fragment.firstBind) {
                var topPadding = viewHolder.headerView.paddingTop
                if (fragment.openingMode == NavigationMode.NORMAL) {
                    topPadding += (fragment.host!! as BaseActivity).getActionBarMarginPx()
                }
                viewHolder.headerView.setPadding(
                    viewHolder.headerView.paddingLeft,
                    topPadding,
                    viewHolder.headerView.paddingRight,
                    viewHolder.headerView.paddingBottom
                )
            }
            // Cleared after every first bind, even when no padding was added, because the mode
            // does not change for this view.
            fragment.firstBind = false
            val inputFields = viewHolder.editTexts
            // setupFields fills the inputFields map for the project and is given actionsView as
            // well.
            ProjectInputFields.setupFields(
                project,
                inputFields,
                actionsView,
                false
            )
            // In landscape, a zero width with weight 1 lets actionsView take a share of the row
            // rather than its own wrap size.
            if (viewHolder.isLandscape) {
                val layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                actionsView.layoutParams = layoutParams
            }
            val mainPhoto = project.mainPhoto()
            val imagePhotoViewLarge = viewHolder.subtitleView.value as TalrerelImageView
            // A project without a main photo shows the placeholder drawable instead of loading
            // through Glide.
            if (mainPhoto != null) {
                val builder = Glide.with(fragment).load(mainPhoto).apply(errorRequestOptions)
                imagePhotoViewLarge.set(PhotoStyleUtils.asThumbnail(builder))
            } else {
                imagePhotoViewLarge.setImageResource(R.drawable.placeholder_no_photo)
            }
            // A resource boolean switches the tag feature. It controls both the badge visibility
            // and whether the tag input and custom tags are built.
            val hasTagsFeature = viewHolder.resources.getBoolean(R.bool.enable_project_tags)
            val badgeView = viewHolder.badgeView.value as View
            badgeView.visibility = if (hasTagsFeature) View.VISIBLE else View.GONE
            if (hasTagsFeature) {
                val addTagItem = inflater.inflate(R.layout.item_tag_add, viewHolder.footerContainer, false)
                val inputContainer = addTagItem.findViewById<ViewGroup>(R.id.item_tag_add_input_container)
                val hint = TextHelpers.stringOfView(viewHolder, R.string.keyword)
                val tagInputHolder = InputFieldFactory.create(inputContainer, hint, false, FieldType2.AUTOCOMPLETE_TEXT, null)
                // The tag input is stored under TAGS in the same map later given to
                // ProjectTagsSupplier, so that entry exists only when the tag feature is on.
                inputFields[SearchFilterType.TAGS] = tagInputHolder.inputView
                inputContainer.addView(tagInputHolder.rootView)
                addTagItem.findViewById<View>(R.id.item_tag_add)
                    .setOnClickListener(MultiActionClickListener(tagInputHolder, project, fragment, viewHolder, 1))
                viewHolder.footerContainer.addView(addTagItem)
                // Display custom tags
                for (tag in project.tagsOfCategory(
                    LocalTag.ProjectTagCategory.CUSTOM
                )) {
                    val binder = TagViewBinder(inflater, tag!!, project)
                    fragment.viewHolder.bind(binder)
                }
            }
            // The suggestions supplier is subscribed on every bind, whether or not the tag feature
            // is enabled.
            fragment.subscriptions.subscribe(
                TagSuggestionType.TAGS_SUGGESTIONS,
                ProjectTagsSupplier(viewHolder.context, project, inputFields, fragment.host!!)
            )
            // The header fades in over 500 ms each time the project is bound.
            val hide = AnimationFactory.createAnimation(viewHolder.headerView, TransitionType.ALPHA_IN)
            hide.duration = 500L
            hide.start()
            val configurations = project.basicConfigurations()
            // A fresh vertical container holds the optional launch button row followed by one row
            // per configuration. It is then placed in cardLayout.
            val totalLayout = LinearLayout(
                fragment.requireContext()
            )
            val layoutInflater = LayoutInflater.from(fragment.requireContext())
            totalLayout.removeAllViews()
            totalLayout.orientation = LinearLayout.VERTICAL
            run {
                // Reads the fragment's stored project. When it is null, the whole launch button
                // row is skipped.
                val onLaunchProject = fragment.project
                if (onLaunchProject != null) {
                    // The two form lookups differ only in their third argument. The first feeds
                    // the button with click code 0 and the second the button with code 1.
                    val launchableForm = ProductFormResolver.resolveAvailableForm(ProductFormResolver.instance, true, false, onLaunchProject, null, 0, null)
                    val enhanceableForm = ProductFormResolver.resolveAvailableForm(ProductFormResolver.instance, true, true, onLaunchProject, null, 0, null)
                    // The button row is created only when at least one form was resolved. The
                    // non-short-circuit or evaluates both sides, which makes no difference here.
                    if ((launchableForm != null) or (enhanceableForm != null)) {
                        val buttonsLayout = LinearLayout(
                            fragment.requireContext()
                        )
                        val buttonsLayoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // A 15 dp bottom margin separates the button row from the configuration
                        // rows below it.
                        buttonsLayoutParams.bottomMargin =
                            AdapterHelpers.toPixels(fragment.requireContext(), TypedValue.COMPLEX_UNIT_DIP, 15f).toInt()
                        buttonsLayout.gravity = Gravity.END
                        // Each button has weight 1. With weightSum 3 (landscape, not in a drawer),
                        // two buttons fill two thirds of the row and END gravity pushes them
                        // right. With weightSum 2, two buttons fill the row and a single button
                        // fills half.
                        buttonsLayout.weightSum = (if (fragment.isLandscape() && !fragment.isInDrawer()) 3f else 2f)
                        buttonsLayout.orientation = LinearLayout.HORIZONTAL
                        buttonsLayout.layoutParams = buttonsLayoutParams
                        // Both buttons share this one params object, with weight 1 and 10 dp start
                        // and end margins.
                        val layoutParams =
                            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        layoutParams.marginStart =
                            AdapterHelpers.toPixels(fragment.requireContext(), TypedValue.COMPLEX_UNIT_DIP, 10f).toInt()
                        layoutParams.marginEnd =
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, fragment.requireContext().resources.displayMetrics).toInt()
                        if (launchableForm != null) {
                            val launchButton = TalrerelButton(fragment.requireContext())
                            launchButton.layoutParams = layoutParams
                            // The label is built from the resolved form with the SEND title kind,
                            // so each button's text depends on its form.
                            launchButton.text = com.bumptech.glide.AppHelpers.sendLabel(
                                fragment.requireContext(),
                                launchableForm,
                                TitleButtonKind.SEND
                            )
                            launchButton.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                fragment.requireContext().resources.getDimensionPixelOffset(R.dimen.text_smaller).toFloat()
                            )
                            // Click code 0 marks this as the launch button for the listener.
                            launchButton.setOnClickListener(
                                ProjectClickListener(
                                    fragment,
                                    onLaunchProject,
                                    0
                                )
                            )
                            ViewUtils.applyStyle(launchButton, ButtonStyle.THEMABLE_NEUTRAL, ShapeStyle.ROUNDED)
                            buttonsLayout.addView(launchButton)
                        }
                        if (enhanceableForm != null) {
                            val enhanceButton = TalrerelButton(fragment.requireContext())
                            enhanceButton.layoutParams = layoutParams
                            enhanceButton.text = com.bumptech.glide.AppHelpers.sendLabel(
                                fragment.requireContext(),
                                enhanceableForm,
                                TitleButtonKind.SEND
                            )
                            enhanceButton.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                fragment.requireContext().resources.getDimensionPixelOffset(R.dimen.text_smaller).toFloat()
                            )
                            // Click code 1 distinguishes the enhance button from the launch
                            // button.
                            enhanceButton.setOnClickListener(
                                ProjectClickListener(
                                    fragment, onLaunchProject,
                                    1
                                )
                            )
                            ViewUtils.applyStyle(enhanceButton, ButtonStyle.THEMABLE_NEUTRAL, ShapeStyle.ROUNDED)
                            buttonsLayout.addView(enhanceButton)
                        }
                        totalLayout.addView(buttonsLayout)
                    }
                }
            }
            // Each basic configuration is inflated as one row. Its reference and price rows are
            // hidden when the value is null.
            for (configuration in configurations) {
                val itemView = layoutInflater.inflate(
                    R.layout.product_item_project,
                    totalLayout,
                    false
                )
                // Reference
                val reference = configuration.reference()
                val referenceView = itemView.findViewById<TextView>(R.id.product_item_project_reference)
                if (reference == null) {
                    referenceView.visibility = View.GONE
                } else {
                    referenceView.visibility = View.VISIBLE
                    referenceView.text = reference
                }

                // Price
                val priceView = itemView.findViewById<TextView>(R.id.product_item_project_price)
                val price = configuration.priceAsString()
                if (price == null) {
                    priceView.visibility = View.GONE
                } else {
                    priceView.visibility = View.VISIBLE
                    priceView.text = price
                }

                // Name
                itemView.findViewById<TalrerelTextView>(R.id.product_item_project_name).text =
                    configuration.name()
                // Image
                val photo = configuration.mainPhoto()
                val imagePhotoView = itemView.findViewById<TalrerelImageView>(
                    R.id.product_item_project_image
                )
                if (photo != null) {
                    // Configuration photos use centerCrop instead of the shared error options used
                    // for the main photo.
                    val builder = Glide.with(fragment).load(photo).centerCrop()
                    imagePhotoView.set(PhotoStyleUtils.asThumbnail(builder))
                } else {
                    imagePhotoView.setImageResource(R.drawable.placeholder_no_photo)
                }
                // Each row's image is clipped to the slightly rounded button radius.
                val rounding = fragment.resources.getDimensionPixelOffset(R.dimen.button_slightly_rounded_radius).toFloat()
                imagePhotoView.outlineProvider = RoundedOutlineProvider(rounding)
                imagePhotoView.clipToOutline = true
                totalLayout.addView(itemView)
            }
            // cardLayout was emptied at the start, so it now holds only this freshly built
            // container.
            cardLayout.addView(totalLayout)
            // The project's displayPrice flag decides whether the total appears. When it is
            // hidden, the text is cleared to null.
            val withPriceTextView = project.displayPrice()
            val totalPriceTextView = fragment.totalPriceTextView
            totalPriceTextView.visibility = if (withPriceTextView) View.VISIBLE else View.GONE
            fragment.totalPriceTextView.text = if (withPriceTextView) project.priceAsString() else null
            // The last update date is formatted as date-time text on every bind.
            fragment.lastDateUpdateTextView.text = TextHelpers.dateTimeText(
                project.getLastUpdateDate()
            )
        }
    }
}
