package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.BaseFragment

/** The event that ShowDialogAction posts once its dialog is shown. */
object DialogShown

/** A dialog shown for a fragment; its outcome goes to [result]. */
class ShowDialog(val result: (Any?) -> Unit)

/** Hands the event to the dialog's result once the fragment's activity is attached. */
fun BaseFragment<*>.post(event: Any, dialog: ShowDialog) = activityFragmentOperation { dialog.result(event) }
