/*
 * Lets the user pick content with the system GetContent picker and hands the result to
 * view-binding code. The launcher is registered in a property initializer, while the fragment is
 * constructed, which the activity-result API requires before the fragment is created. The picked
 * Uri is null when the picker is cancelled, and it is wrapped in a PickedImageBinder in either
 * case. onCreateView inflates the layout, binds the views and queues ScreenshotatorBinder.
 */
package com.talrerel.osmose.android.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.fragments.bindings.PickedImageBinder
import app.fragments.bindings.ScreenshotatorBinder
import app.fragments.bindings.ScreenshotatorFilePickerAction
import app.fragments.bindings.ScreenshotatorView
import com.talrerel.osmose.android.duvivier.R
import app.android.base.ConfiguratorScreen

internal class ScreenshotatorFragment : BaseFragment<ScreenshotatorView>() {
  /**
   * GetContent takes a MIME type string as its launch input.
   */
  val pickImageLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
      runWhenViewReady(PickedImageBinder(uri))
    }

  override fun createViewHolder(root: View): ConfiguratorScreen =
    ScreenshotatorView(root)

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_visualization_screenshotator, container, false)
      .also {
        bindViews(it, savedInstanceState)
        // The binder receives the fragment, so it can reach pickImageLauncher.
        runWhenViewReady(ScreenshotatorBinder(this))
      }

  /** The "from file" tool: picks the batch script file to run. */
  fun toggleEraser() = runWhenViewReady(ScreenshotatorFilePickerAction(this))

  companion object
}
