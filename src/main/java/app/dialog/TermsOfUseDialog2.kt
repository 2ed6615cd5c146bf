/*
 * Shows the terms text with switches for analytics and crash reporting, either preset from
 * AppPreferences or both forced on. Confirming writes the two switch states back to the same
 * preference keys, then reapplies analytics through AnalyticsLogger and reruns the crash reporting
 * setup through AppBootstrap. newFragment shows the dialog, non-cancelable, only when the terms
 * string is not blank.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import analytics.AnalyticsLogger
import app.cache.service.AppBootstrap
import app.prefs.AppPreferences
import com.talrerel.osmose.android.duvivier.R

class TermsOfUseDialog2 : OsmoseDialogFragment() {
    private var viewHolder: TermsOfUseDialog? = null

    override fun onBuildDialog(builder: AlertDialog.Builder) {
        val dialogView: View = LayoutInflater.from(activity).inflate(
            R.layout.dialog_terms_of_use,
            null, false
        )

        viewHolder = TermsOfUseDialog(dialogView)

        val analyticsEnabled: Boolean
        val crashReportingEnabled: Boolean
        // The "ForceEnable" flag from newFragment turns both switches on whatever is stored;
        // otherwise the stored preference values are used.
        val isForce: Boolean = requireArguments().getBoolean("ForceEnable", false)
        if (isForce) {
            analyticsEnabled = true
            crashReportingEnabled = true
        } else {
            analyticsEnabled = AppPreferences.getBoolean(
                requireContext(),
                "ANALYTICS_STATE"
            )
            crashReportingEnabled = AppPreferences.getBoolean(
                requireContext(),
                "CRASH_REPORTING_STATE"
            )
        }

        if (viewHolder != null) {
            viewHolder!!.analyticsSwitch.value.isChecked = analyticsEnabled
            viewHolder!!.crashReportingSwitch.value.isChecked = crashReportingEnabled
            viewHolder!!.termsText.value.text =
                app.merged.TextHelpers.stringOfView(viewHolder!!, R.string.cgu_text)
        }

        builder.setView(dialogView)
    }

    override fun onDestroyView() {
        // Cleared before the base teardown, so an onConfirm that comes later saves nothing.
        viewHolder = null
        super.onDestroyView()
    }

    override fun onConfirm(): Boolean {
        if (viewHolder != null) {
            // Save
            val analyticsEnabled: Boolean = viewHolder!!.analyticsSwitch.value.isChecked
            // Both preferences are written before the two setup calls below, which are given only
            // a context rather than the switch values.
            AppPreferences.setBoolean(
                viewHolder!!.context,
                "ANALYTICS_STATE",
                analyticsEnabled
            )
            val crashReportingEnabled: Boolean = viewHolder!!.crashReportingSwitch.value.isChecked
            AppPreferences.setBoolean(
                viewHolder!!.context,
                "CRASH_REPORTING_STATE",
                crashReportingEnabled
            )

            AnalyticsLogger.instance.setAnalyticsEnabled(viewHolder!!.context.applicationContext)
            AppBootstrap.initCrashReporting(viewHolder!!.context)
        }
        // Returns true whether or not anything was saved.
        return true
    }

    companion object {
        /**
         * Shows the terms of use (with the analytics and crash reporting switches, both on when
         * forceEnable is set) when this flavour has terms; the listener gets the button pressed.
         * Returns false when there are no terms to accept.
         */
        @JvmStatic
        fun newFragment(
            context: Context,
            fragmentManager: FragmentManager,
            listener: (DialogInterface, Int) -> Unit,
            forceEnable: Boolean,
        ): Boolean {
            // An empty or whitespace-only terms string means there is nothing to accept, so no
            // dialog is shown and false is returned.
            if (context.getString(R.string.cgu_text).isBlank()) {
                return false
            }
            TermsOfUseDialog2().apply {
                arguments = Bundle().apply {
                    putString("TitleKey", context.getString(R.string.display_cgu))
                    putString("PositiveTextKey", context.getString(R.string.terms_of_use_accept))
                    putBoolean("ForceEnable", forceEnable)
                }
                // Not cancelable, so the dialog closes only through its buttons; listener is kept
                // as dismissCallback.
                isCancelable = false
                dismissCallback = listener
            }.show(fragmentManager, "TermsOfUseDialog")
            return true
        }
    }
}
