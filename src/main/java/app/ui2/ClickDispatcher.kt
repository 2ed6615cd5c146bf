/*
 * Routes view clicks to one of twenty actions chosen by an integer kind fixed at construction,
 * each acting on an owner object cast to the type that action needs. Kinds 0 to 19 each have a
 * branch, and any other value, negative ones included, falls to a catalog refresh. The owner's
 * runtime type must match its kind, or the cast in onClick throws ClassCastException on the first
 * click. Several actions reach shared state through PrimaryModel, either reading the cached
 * catalog or casting the primary model to ConfiguratorModel, so that model must already be of that
 * type when kinds 15 or 18 fire.
 */
package app.ui2

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItem
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig as ConfigurationEntry
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemType as EntryType
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import app.callback.ModeCallback
import app.cart.quote.ProcessCallback
import app.cart.quote.ProcessType
import app.cart.quote.SenderControllerImpl
import app.catalog.items.CatalogItemListener
import app.chooser.ChooserSectionHolder
import app.configurator2.DrawingAction
import app.configurator5.ConfigurationTarget
import app.configurator5.ToolboxMode
import app.core.AppController as PrimaryModel
import app.db2.DataAccess
import app.dialog.ConfirmDialog
import app.fragments.bindings.FileSettingsHolder
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils
import app.web.WebLinks as LinkOpener
import app.chooser2.VisualizationPresenter as ConfiguratorModel
import app.presentation.state.DisplayMode2
import app.presentation.state.SenderController
import app.settings.EmptyAction
import app.settings.NoOpAction
import app.settings.ProjectDeleteDialogListener
import app.settings.ProjectDialogType
import app.settings.ProjectListController
import splashscreen.SplashScreenAnimator
import app.merged.TextHelpers
import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.activities.WebViewChatActivity
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogContactFormFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricBaseFragment
import com.talrerel.osmose.android.activities.fragments.datasheet.FurnitureAlbumFragment
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.activities.fragments.home.SlideHomepageFragment
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.adapters.SettingsItemViewHolder
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewProductChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.android.activities.fragments.controller

/**
 * The owner is held untyped and nothing is checked when the listener is built, so a mismatched
 * owner and kind fails only at click time.
 */
class ClickDispatcher(private val owner: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // finishAffinity closes this activity together with the activities below it in the
            // task that share its affinity.
            0 -> (owner as BaseActivity).finishAffinity()
            1 -> (owner as WebViewChatActivity).finishWebViewChatActivity()
            // Sends the cart: it collects the recap views of the configuration entries, finds a
            // sender, and starts the CART process only if the sender accepts those views and the
            // cached catalog.
            2 -> {
                val fragment = owner as CartFragment
                val controller = fragment.cartController!!
                val configurations = ArrayList<ProjectRecapView>()
                // Every entry must be a CartItem or the cast throws. Only CONFIG entries
                // contribute, each cast to the configuration entry type to reach its recap view,
                // so two configurations and one other item give a list of two views.
                for (entry in controller.items) {
                    if ((entry as CartItem).type == EntryType.CONFIG) {
                        configurations.add((entry as ConfigurationEntry).recapView)
                    }
                }
                // The first listening cart fragment that holds a sender is used
                var sender: SenderController? = null
                for (listener in controller.selectedItems.listeners) {
                    sender = (listener as CartFragment).senderController
                    if (sender != null) {
                        break
                    }
                }
                // If the listener list is empty or no listener holds a sender, sender stays null
                // and the !! throws NullPointerException; a sender of another implementation makes
                // the cast throw.
                val senderImpl = sender!! as SenderControllerImpl
                // The cached catalog is read twice, once for the precondition check and once to
                // begin the process.
                if (senderImpl.checkSendPreconditions(configurations, PrimaryModel.getCachedCatalog())) {
                    val type = ProcessType.CART
                    // The CART process state is begun with the catalog and two ModeCallbacks, and
                    // the step it returns is handed straight back to handleStep.
                    senderImpl.handleStep(
                        type,
                        senderImpl.getProcessState(type).begin(
                            PrimaryModel.getCachedCatalog(),
                            ModeCallback(ProcessCallback(EmptyAction, 0)),
                            ModeCallback(ProcessCallback(NoOpAction, 1))
                        )
                    )
                }
            }
            3 -> (owner as FileSettingsHolder).setFileVisible(false)
            4 -> (owner as CatalogContactFormFragment).showPhotoSource()
            5 -> {
                val cf = owner as CatalogFragment
                val oc = cf.requireActivity()
                // Delegates to the hosting activity's back handling; requireActivity throws
                // IllegalStateException if the fragment is detached.
                oc.onBackPressed()
            }
            6 -> {
                val x = owner as CatalogParametricBaseFragment<*>
                // Acts only when the controller is ready and hasNoSelection holds for this
                // fragment, and a null catalogController throws at the !!. The keyboard is hidden
                // for the focused view before setupParameters runs.
                if (x.catalogController!!.isReady && CatalogParametricBaseFragment.hasNoSelection(x)) {
                    ViewUtils.hideKeyboard(x.requireActivity().currentFocus)
                    x.setupParameters()
                }
            }
            // presenter must be non-null or the !! throws.
            7 -> (owner as FurnitureAlbumFragment).presenter!!.hideDatasheetFragments()
            8 -> {
                val fragment = owner as HomeFragment
                // Launches only while the fragment is attached; with no activity the click does
                // nothing. The intent opens the catalog on a search item.
                fragment.activity?.let {
                    fragment.startActivity(
                        CatalogActivity.buildCatalogIntent(
                            it,
                            CatalogItem.createForSearch()
                        )
                    )
                }
            }
            // Passes a null shortcut, and does nothing if the controller is null.
            9 -> (owner as SlideHomepageFragment).controller?.let {
                it.handleShortcut(null)
            }
            10 -> {
                val x = owner as ProjectFragment
                x.controller?.let {
                    // The controller must be a ProjectListController; all four dialog strings are
                    // resolved through it.
                    val controller = it as ProjectListController
                    val dialog = ConfirmDialog.newInstance(
                        true,
                        TextHelpers.stringOfPresenter(controller, R.string.delete),
                        TextHelpers.stringOfPresenter(controller, R.string.delete_all_project_confirmation),
                        TextHelpers.stringOfPresenter(controller, R.string.delete)
                    )
                    // The dismiss listener is attached before show, so it is already in place when
                    // the dialog appears; the tag comes from DELETE_ALL for this controller.
                    dialog.dismissCallback = ProjectDeleteDialogListener(controller)
                    // controller.activity must be non-null, since its support fragment manager
                    // hosts the dialog.
                    val activity = controller.activity!!
                    dialog.show(
                        activity.supportFragmentManager,
                        ProjectDialogType.DELETE_ALL.tag(controller)
                    )
                }
            }
            11 -> {
                val x = owner as ToolRecap
                val c = x.controller
                val r = c!!
                // Returns the recap to list mode with no configuration selected; listeners are
                // notified only after both fields change, so each one sees the final state.
                r.displayMode = DisplayMode2.LIST
                r.configuration = null
                r.notifyListeners()
            }
            12 -> {
                val a = owner as AppCompatActivity
                // Opens the markerUrl from the version config; kind 13 does the same for an owner
                // that is only an Activity.
                val o = DataAccess.getVersionData().getConfig().markerUrl
                LinkOpener.open(a, o)
            }
            13 -> {
                val a = owner as Activity
                val o = DataAccess.getVersionData().getConfig().markerUrl
                LinkOpener.open(a, o)
            }
            // closeAction is a function stored on the holder, and invoking it is all this kind
            // does.
            14 -> (owner as ConfiguratorTitleHolder).closeAction.invoke()
            15 -> {
                (owner as DrawingAction).run {
                    (PrimaryModel.getPrimaryModel() as ConfiguratorModel).handleInput(buttonInput)
                }
            }
            16 -> {
                val h = owner as ChooserSectionHolder
                // Flips the expanded state, so a second click restores it.
                h.setExpanded(h.expanded.not())
            }
            17 -> {
                val a = owner as SplashScreenAnimator
                // finished is set even when there is no root view to animate. The 600 ms fade-out
                // runs only when both holder and rootView are non-null.
                a.finished = true
                a.holder?.rootView?.let {
                    ViewAnimator.createAnimation(
                        it,
                        TransitionType.ALPHA_OUT
                    ).run {
                        duration = 600L
                        start()
                    }
                }
            }
            18 -> {
                val i = owner as ConfigurationViewItem
                // The toolbox belongs to the primary model, which must be a ConfiguratorModel.
                val t = (PrimaryModel.getPrimaryModel() as ConfiguratorModel).toolbox
                i.configuration.run {
                    // Every applyInstance call below targets only this configuration's own
                    // instance id, passed as a one-element list, with the last flag false.
                    val q = listOf(instanceId())
                    // ConfigurationViewItem subtypes not listed here match no branch, and the
                    // click does nothing.
                    when (i) {
                        is ConfigurationViewAccessoryChooser -> {
                            val a = i.targetedAccessory
                            // With no targeted accessory the toolbox is only opened; with one,
                            // that accessory's relationship is applied to the accessory target.
                            if (a == null) {
                                t.setOpened(true, true)
                            } else {
                                t.applyInstance(
                                    this,
                                    q,
                                    a.relationship(),
                                    Modifiable.ModifiableType.ACCESSORIES,
                                    ConfigurationTarget.TARGET_CONFIG_POINT_ACCESSORIES,
                                    false
                                )
                            }
                        }
                        is ConfigurationViewCategoryChooser -> {
                            // The chooser is stored on the toolbox before the mode switch, so it
                            // is already set when SHADE_CATEGORY_CHOOSER is entered.
                            t.shadeCategoryChooser = i
                            t.switchToolbox(ToolboxMode.SHADE_CATEGORY_CHOOSER)
                        }
                        is ConfigurationViewPart -> {
                            val p = i.part
                            // Only shade parts go to the shade target; every other part type is
                            // applied as an accessory.
                            if (p.partType() == ConfigurationPartType.shade) {
                                t.applyInstance(
                                    this,
                                    q,
                                    p.relationship(),
                                    Modifiable.ModifiableType.SHADES,
                                    ConfigurationTarget.TARGET_CONFIG_POINT_SHADES,
                                    false
                                )
                            } else {
                                t.applyInstance(
                                    this,
                                    q,
                                    p.relationship(),
                                    Modifiable.ModifiableType.ACCESSORIES,
                                    ConfigurationTarget.TARGET_CONFIG_POINT_ACCESSORIES,
                                    false
                                )
                            }
                        }
                        is ConfigurationViewProductChooser -> {
                            // Only the toolbox mode changes; the configuration itself is left as
                            // it is.
                            t.switchToolbox(ToolboxMode.CATALOG_REPLACE)
                        }
                    }
                }
            }
            // toggleSwitch must be non-null or the !! throws.
            19 -> (owner as SettingsItemViewHolder).toggleSwitch!!.toggle()
            else -> (owner as CatalogItemListener).onCatalogRefreshed()
        }
    }
}
