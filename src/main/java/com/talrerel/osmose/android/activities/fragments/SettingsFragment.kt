/*
 * Shows the settings controller's items in a recycler and, in store mode, asks for a password
 * before the items are built. onAttach takes the SettingsController from the host activity,
 * readies it once in NORMAL navigation mode and installs this fragment as its view; onDetach
 * removes it. onResume shows a non-cancelable password dialog when store mode is on, unless a
 * dialog with the same tag is already present, then builds the items. A settings refresh wraps the
 * controller's items for the adapter, appends a margin item and posts the list.
 */
package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragments.bindings.FileSettingsHolder
import app.fragments.bindings.FlagConsumingDefault
import app.fragments.bindings.NavigationMode
import app.fragments.bindings.SettingsFragmentValue
import app.fragments.bindings.SettingsRecyclerSetup
import presentation.SettingsView as SettingsSensorListener
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.adapters.SettingsAdapter
import com.talrerel.osmose.android.adapters.SettingsItemAdapterItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import app.settings.SettingsDialogType
import app.settings.SettingsController
import listeners.SettingsListener
import app.dialog.InputTextDialog
import app.merged.TextHelpers
import refresh.Refreshable
import app.ui2.shouldRefresh
import app.android.base.ConfiguratorScreen
import app.items.Separation as SettingsItem
import app.launch.hideKeyboard
import app.fragments.capitalizeFirst
import java.util.ArrayList

/** Settings panel, listing the items of the settings controller. */
internal class SettingsFragment : BaseFragment<FileSettingsHolder>(),
                                     SettingsListener,
                                     SettingsSensorListener {
  /**
   * Non-null only between onAttach and onDetach; onResume and addFilters dereference it with !!.
   */
  var settingsController: SettingsController? = null
  var adapter: SettingsAdapter? = null
  /**
   * Constant false, whatever the controller's state.
   */
  val isPasswordPrompted: Boolean
    get() = false

  override fun createViewHolder(root: View): ConfiguratorScreen =
    FileSettingsHolder(root)

  override fun onAttach(context: Context) {
    super.onAttach(context)
    settingsController = (controller!! as BaseActivity)
      .getComponent(targetedController!!) as SettingsController
    // Only a controller that is not ready gets NORMAL mode; a controller that is already ready
    // keeps its current navigation mode.
    if (!settingsController!!.isReady) settingsController!!
      .run {
        setOpeningMode(NavigationMode.NORMAL)
        ready = true
      }

    // Cleared in onDetach, so the controller holds this fragment as its view only while the
    // fragment is attached.
    settingsController!!.view = this
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    adapter = SettingsAdapter(this, this)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_settings, container, false)
    .also {
      bindViews(it, savedInstanceState)
      runWhenViewReady(SettingsRecyclerSetup(this))
    }

  fun refreshSettingItem(item: SettingsItem) {
    // The position is looked up with a newly built wrapper around the item. A negative result
    // means the item is not listed, and nothing is notified.
    val pos = adapter!!.getPosition(SettingsItemAdapterItem(adapter!!, item))
    if (0 <= pos) adapter!!.notifyItemChanged(pos)
  }

  override fun onDetach() {
    settingsController!!.view = null
    settingsController = null
    super.onDetach()
  }

  override fun onPause() {
    // Focus is cleared before pausing, and afterwards the keyboard is hidden from whatever view
    // the activity still reports as focused.
    view?.clearFocus()
    super.onPause()
    requireActivity().currentFocus.hideKeyboard()
  }

  override fun onResume() {
    super.onResume()
    val controller = settingsController!!
    // The store-mode flag decides both whether the dialog appears and the value passed to
    // buildItems.
    val asksPassword = Model.controller().isStoreModeEnabled
    if (asksPassword) {
      val fragmentManager = controller.activity!!.supportFragmentManager
      // The tag lookup keeps a second dialog from being stacked on top of one already present when
      // the fragment resumes again.
      if (fragmentManager.findFragmentByTag(SettingsDialogType.PASSWORD_UNLOCK.tag(controller)) as InputTextDialog? == null) {
        InputTextDialog.newInputDialog(
          TextHelpers.stringOfPresenter(controller, R.string.unlock_setting),
          TextHelpers.stringOfPresenter(controller, R.string.unlock),
          TextHelpers.stringOfPresenter(controller, R.string.password).capitalizeFirst(),
          TextHelpers.stringOfPresenter(controller, R.string.please_enter_password),
          SettingsDialogType.PASSWORD_UNLOCK
        ).also {
          // Back presses and outside taps cannot close it; the controller supplies the dismiss
          // callback and acts as the dialog's repository.
          it.isCancelable = false
          it.show(controller.activity!!.supportFragmentManager, SettingsDialogType.PASSWORD_UNLOCK.tag(controller))
          it.dismissCallback = controller.passwordUnlockListener
          it.repository = controller
        }
      }
    }
    // Runs on every resume; when store mode is on, false is passed.
    controller.buildItems(!asksPassword)
  }

  override fun addFilters(vararg refreshables: Refreshable) {
    // The base handling runs first, for every request, before the settings-specific check.
    super.addFilters(*refreshables)
    if (!shouldRefresh(Refreshable.SETTINGS, refreshables = *refreshables)) return
    adapter?.let {
      ArrayList<SettingsItemAdapterItem>()
        .apply {
          // Each controller item is cast to SettingsItem, and the cast throws for any other type.
          settingsController!!.items.forEach { item ->
            add(SettingsItemAdapterItem(it, item as SettingsItem))
          }
          // The margin item, sized from the activity's action-bar margin in pixels, is added only
          // after at least one settings item, so an empty list stays empty.
          if (isNotEmpty()) add(SettingsItemAdapterItem(it, (controller!! as BaseActivity).getActionBarMarginPx()))
        }
        .also { newItems ->
          it.postItems(newItems)
        }
    }
  }

  override fun isSelectedItem(): Boolean =
    awaitValue(SettingsFragmentValue(this), FlagConsumingDefault)

  companion object
}
