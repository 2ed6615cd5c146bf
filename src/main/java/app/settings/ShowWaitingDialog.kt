/*
 * Shows the indicator matching a loading state, but only while the current mode's overlay is
 * enabled. That indicator is either the AR help demo inside the overlay view or a dialog fragment
 * built for the state. Each dialog is shown under "WaitingDialogTag" plus the resolved state name,
 * which is the tag DismissWaitingDialog looks up, so both must resolve LOADING_WITH_AR_HELP alike.
 * States without a branch in the dialog selection throw IllegalArgumentException. Dialogs that
 * need an answer from the user get a dismissCallback listener attached before showing.
 */
package app.settings

import android.os.Bundle
import android.view.ViewGroup
import app.configurator4.LoadingScreenState
import app.dialog.ConfirmDialog
import app.dialog.MessageDialog
import app.dialog.RatingDialog
import app.dialog.WaitingDialog
import app.dialog.WebViewDialog
import app.callback.ModeCallback
import app.prefs.AppPreferences
import app.visualization.ConfirmDialogClickListener
import app.visualization.ProjectCreateDialogListener
import app.visualization.ProjectDiscardDialogClickListener
import app.visualization.ProjectSaveDialogClickListener
import app.visualization.StoreFeedbackDialogListener
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers

class ShowWaitingDialog(val host: ConfiguratorPresenter, val dialogType: LoadingScreenState, modeCallback: ModeCallback?) : () -> Unit {
    override fun invoke() {
        // Precondition: host.activity must be non-null, because both reads force-unwrap it and
        // would throw NullPointerException.
        val overlay = host.currentMode.overlay()
        val activity = host.activity!!
        val fragmentManager = host.activity!!.supportFragmentManager

        // With the overlay disabled the call does nothing, so no dialog is shown either.
        if (overlay.enabled) {
            var effectiveDialogType = dialogType

            // The AR help screen is replaced by the plain loading dialog once AR Core is flagged as available
            if (effectiveDialogType == LoadingScreenState.LOADING_WITH_AR_HELP && AppPreferences.getBoolean(activity, "IS_AR_CORE_AVAILABLE")) {
                effectiveDialogType = LoadingScreenState.LOADING
            }

            if (effectiveDialogType == LoadingScreenState.LOADING_WITH_AR_HELP) {
                // The overlay view must exist here because it is force-unwrapped. The help demo is
                // started through post, so it runs later on the view's UI queue rather than during
                // this call.
                overlay.holder.getView<ViewGroup>()!!.post { visibilityOnHelpDemo(activity, overlay) }
            } else {
                // Waiting screens plus rating, store feedback and white page photo block
                // cancellation by back press or outside touch, while every other state stays
                // cancelable. Example: PRICE_DETAILS reaches else and is cancelable, SAVING is
                // not.
                val isCancelable = when (effectiveDialogType) {
                    LoadingScreenState.CAPTURE,
                    LoadingScreenState.LOADING,
                    LoadingScreenState.PROCESSING,
                    LoadingScreenState.RATING,
                    LoadingScreenState.SCREENSHOT,
                    LoadingScreenState.SAVING,
                    LoadingScreenState.STORE_FEEDBACK,
                    LoadingScreenState.WHITE_PAGE_PHOTO -> false

                    else -> true
                }

                // Several states share a factory and differ only in text. SCREENSHOT and
                // WHITE_PAGE_PHOTO both show saving_picture, and PROCESSING differs from
                // PROCESSING_CANCELABLE only in the cancelable flag.
                val dialog = when (effectiveDialogType) {
                    LoadingScreenState.CAPTURE -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.screen_shot),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    LoadingScreenState.LOADING -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.loading),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    LoadingScreenState.MAXIMUM_CONFIG_REACHED -> MessageDialog.newMessageDialog(
                        TextHelpers.stringOf(activity, R.string.warning),
                        TextHelpers.stringOf(activity, R.string.sentence_furniture_limit),
                        TextHelpers.stringOf(activity, android.R.string.ok)
                    ).also {
                        it.dismissCallback = ConfirmDialogClickListener
                    }
                    // Unlike the other two message dialogs, this one gets no dismissCallback.
                    LoadingScreenState.PRICE_DETAILS -> MessageDialog.newMessageDialog(
                        TextHelpers.stringOf(activity, R.string.price),
                        TextHelpers.stringOf(activity, R.string.sentence_price_info),
                        TextHelpers.stringOf(activity, android.R.string.ok)
                    )
                    LoadingScreenState.PROCESSING -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.processing),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    LoadingScreenState.PROCESSING_CANCELABLE -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.processing),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = true
                    )
                    // The create and save prompts share header and buttons; only the content text
                    // and the attached listener differ.
                    LoadingScreenState.PROJECT_NEEDS_CREATION -> ConfirmDialog.newConfirmDialog(
                        cancelable = false,
                        header = TextHelpers.stringOf(activity, R.string.project),
                        content = TextHelpers.stringOf(activity, R.string.sentence_project_needs_creation),
                        positiveButtonTitle = TextHelpers.stringOf(activity, R.string.save),
                        negativeButtonTitle = TextHelpers.stringOf(activity, R.string.close)
                    ).also {
                        it.dismissCallback = ProjectCreateDialogListener
                    }
                    LoadingScreenState.PROJECT_NEEDS_SAVING -> ConfirmDialog.newConfirmDialog(
                        cancelable = false,
                        header = TextHelpers.stringOf(activity, R.string.project),
                        content = TextHelpers.stringOf(activity, R.string.sentence_project_needs_saving),
                        positiveButtonTitle = TextHelpers.stringOf(activity, R.string.save),
                        negativeButtonTitle = TextHelpers.stringOf(activity, R.string.close)
                    ).also {
                        it.dismissCallback = ProjectSaveDialogClickListener
                    }
                    LoadingScreenState.PROJECT_SAVED -> MessageDialog.newMessageDialog(
                        TextHelpers.stringOf(activity, R.string.project),
                        TextHelpers.stringOf(activity, R.string.sentence_success_saved),
                        TextHelpers.stringOf(activity, android.R.string.ok)
                    ).also {
                        it.dismissCallback = ProjectDiscardDialogClickListener
                    }
                    LoadingScreenState.RATING -> {
                        RatingDialog().also {
                            val bundle = Bundle()
                            // The CancelButtonKey flag travels in the fragment arguments bundle,
                            // so it survives fragment recreation.
                            bundle.putBoolean("CancelButtonKey", false)
                            it.arguments = bundle
                        }
                    }
                    LoadingScreenState.SAVING -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.saving),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    LoadingScreenState.SCREENSHOT -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.saving_picture),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    // Seven string resources are passed positionally, so reordering them would
                    // silently swap the texts shown.
                    LoadingScreenState.STORE_FEEDBACK -> WebViewDialog.newWebViewDialog(
                        TextHelpers.stringOf(activity, R.string.website_in_menu),
                        TextHelpers.stringOf(activity, R.string.sentence_store_feedback_message),
                        TextHelpers.stringOf(activity, R.string.yes),
                        TextHelpers.stringOf(activity, R.string.no),
                        TextHelpers.stringOf(activity, R.string.sentence_change_customer),
                        TextHelpers.stringOf(activity, R.string.web_link),
                        TextHelpers.stringOf(activity, R.string.exit),
                        needsConfirmation = true
                    ).also {
                        it.dismissCallback = StoreFeedbackDialogListener
                    }
                    LoadingScreenState.WHITE_PAGE_PHOTO -> WaitingDialog.newInstance(
                        TextHelpers.stringOf(activity, R.string.saving_picture),
                        TextHelpers.stringOf(activity, R.string.please_wait),
                        cancelable = false
                    )
                    else -> throw IllegalArgumentException("Unsupported dialog type : $effectiveDialogType")
                }

                // This is applied after construction, so the isCancelable table above decides
                // cancelability for every state, whatever the factory received.
                dialog.setCancelable(isCancelable)
                // The tag uses the resolved state, so a LOADING_WITH_AR_HELP request downgraded to
                // LOADING is shown as WaitingDialogTagLOADING, matching DismissWaitingDialog's
                // lookup.
                dialog.show(fragmentManager, "WaitingDialogTag${effectiveDialogType.name}")
                // The show transaction runs immediately, so the fragment can be found by tag at
                // once, for example by a DismissWaitingDialog invoked right afterwards.
                fragmentManager.executePendingTransactions()
            }
        }
    }
}
