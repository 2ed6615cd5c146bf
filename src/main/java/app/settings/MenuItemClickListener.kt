/*
 * Handles clicks on a settings menu row, choosing its action from the id given at construction.
 * Ids 0, 4 and 5, and any id outside 0 to 5, open a confirmation dialog whose dismissal is routed
 * to a listener held by the settings controller. Ids 1 and 2 reset display or motion filter
 * preferences to fixed defaults, push them to the primary visualization model when it is attached,
 * and refresh the settings list. Id 3 opens the terms of use, but only once the controller is
 * ready and its activity is started.
 */
package app.settings

import android.view.View
import app.core.ServiceLocator
import app.dialog.ConfirmDialog
import app.prefs.AppPreferences
import app.graph2.GraphNode as BasePresenter
import app.settings2.DisplayPreferences
import com.talrerel.osmose.android.duvivier.R

internal class MenuItemClickListener(
  private val settingsController: SettingsController,
  private val actionId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (actionId) {
      // Logout: a cancelable confirmation whose dismissal goes to the controller's logout
      // listener.
      0 -> {
        val dialog = ConfirmDialog.newConfirmDialog(
          cancelable = true,
          header = getActivityString(settingsController, R.string.log_out),
          content = getActivityString(settingsController, R.string.sentence_lost_data),
          positiveButtonTitle = getActivityString(settingsController, R.string.log_out)
        )
        // The callback is set before show, and the tag is derived from the dialog type and the
        // controller.
        dialog.dismissCallback = settingsController.logoutListener
        dialog.show(settingsController.activity!!.supportFragmentManager,
                    SettingsDialogType.LOGOUT.tag(settingsController))
      }

      // Reads the default contrast, luminosity and saturation from fraction resources, then stores
      // each under its preference key.
      1 -> {
        val contrast = getActivityFloat(
          settingsController.activity!!,
          R.fraction.inn_contrast_default_value
        )
        val luminosity = getActivityFloat(
          settingsController.activity!!,
          R.fraction.inn_luminosity_default_value
        )
        val saturation = getActivityFloat(
          settingsController.activity!!,
          R.fraction.inn_saturation_default_value
        )

        AppPreferences.setFloat(settingsController.activity!!,
                                "CONTRAST_VALUE",
                                contrast)
        AppPreferences.setFloat(settingsController.activity!!,
                                "LUMINOSITY_VALUE",
                                luminosity)
        AppPreferences.setFloat(settingsController.activity!!,
                                "SATURATION_VALUE",
                                saturation)
        // The stored values are applied to the primary model only when it is attached; otherwise
        // only the preferences change here.
        if ((ServiceLocator.primaryModel as BasePresenter).isAttached) {
          with(ServiceLocator.primaryModel) {
            applyContrast()
            applyLuminosity()
            applySaturation()
          }
        }
        // Refreshes the settings list so its rows show the reset values.
        settingsController.notifyAdapter()
      }

      // Resets the motion filter: the filter order becomes 6, and rotation and translation each
      // get MINCUTOFF, BETA and DCUTOFF values.
      2 -> {
        // AppPreferences.setInt takes the value before the key, as in the view angle setters.
        AppPreferences.setInt(settingsController.activity!!,
                              6,
                              "FILTER_ORDER")

        // Rotation
        DisplayPreferences.setScale(settingsController.activity!!,
                                    50.0,
                                    "ROTATION_FILTER_MINCUTOFF")
        DisplayPreferences.setScale(settingsController.activity!!,
                                    0.01,
                                    "ROTATION_FILTER_BETA")
        DisplayPreferences.setScale(settingsController.activity!!,
                                    1.5,
                                    "ROTATION_FILTER_DCUTOFF")

        // Translation
        DisplayPreferences.setScale(settingsController.activity!!,
                                    50.0,
                                    "TRANSLATION_FILTER_MINCUTOFF")
        // Translation keeps rotation's MINCUTOFF of 50.0 but gets half its BETA (0.005 against
        // 0.01) and a larger DCUTOFF (7.0 against 1.5).
        DisplayPreferences.setScale(settingsController.activity!!,
                                    0.005,
                                    "TRANSLATION_FILTER_BETA")
        DisplayPreferences.setScale(settingsController.activity!!,
                                    7.0,
                                    "TRANSLATION_FILTER_DCUTOFF")
        // The render settings are applied only on an attached visualization, so the new filter
        // values take effect straight away.
        if ((ServiceLocator.primaryModel as BasePresenter).isAttached) {
          ServiceLocator.primaryModel.applyRenderSettings()
        }
        // Refreshes the settings list so its rows show the reset filter values.
        settingsController.notifyAdapter()
      }

      3 -> {
        // If the controller is not ready or its activity is not started, the click does nothing.
        if (settingsController.isReady) {
          if (settingsController.activity!!.isStarted()) {
            app.dialog.TermsOfUseDialog2.newFragment(view.context,
                                     settingsController.activity!!.supportFragmentManager,
                                     DialogDismissListener(settingsController),
                                     false)
          }
        }
      }

      // Catalog update: built with cancelable set to false, unlike the logout dialog, and its
      // dismissal goes to the update listener.
      4 -> {
        val dialog = ConfirmDialog.newConfirmDialog(
          cancelable = false,
          header = getActivityString(settingsController, R.string.update_catalog),
          content = getActivityString(settingsController, R.string.sentence_update_data),
          positiveButtonTitle = getActivityString(settingsController, R.string.synchronize)
        )
        dialog.dismissCallback = settingsController.updateListener
        dialog.show(settingsController.activity!!.supportFragmentManager,
                    SettingsDialogType.UPDATE.tag(settingsController))
      }

      // Catalog change reuses the logout listener, content text and LOGOUT tag, differing from id
      // 0 only in its header and button title.
      5 -> {
        val dialog = ConfirmDialog.newConfirmDialog(
          cancelable = true,
          header = getActivityString(settingsController, R.string.catalog_change),
          content = getActivityString(settingsController, R.string.sentence_lost_data),
          positiveButtonTitle = getActivityString(settingsController, R.string.catalog_change)
        )
        dialog.dismissCallback = settingsController.logoutListener
        dialog.show(settingsController.activity!!.supportFragmentManager,
                    SettingsDialogType.LOGOUT.tag(settingsController))
      }

      else -> {
        // Any id outside 0 to 5, negative ones included, lands here and opens the non-cancelable
        // download-all dialog.
        val dialog = ConfirmDialog.newConfirmDialog(
          cancelable = false,
          header = getActivityString(settingsController, R.string.download_all),
          content = getActivityString(settingsController, R.string.sentence_tips_offline_mode),
          positiveButtonTitle = getActivityString(settingsController, R.string.download)
        )
        // Dismissal is routed to the download-all listener, under the DOWNLOAD_ALL tag.
        dialog.dismissCallback = settingsController.downloadAllListener
        dialog.show(settingsController.activity!!.supportFragmentManager,
                    SettingsDialogType.DOWNLOAD_ALL.tag(settingsController))
      }
    }
  }

}
