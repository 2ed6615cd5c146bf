/*
 * Each of the three views is found through its lookup the first time its lazy value is read.
 */
package app.dialog

import android.view.View
import app.android.base.ConfiguratorScreen

/**
 * The views of the terms of use dialog: the terms text and the analytics and crash reporting
 * switches.
 */
class TermsOfUseDialog(root: View) : ConfiguratorScreen(root) {
    val termsText = lazy(TermsTextLookup(this))
    val analyticsSwitch = lazy(AnalyticsSwitchLookup(this))
    val crashReportingSwitch = lazy(CrashSwitchLookup(this))
}
