/*
 * Finds the analytics switch in the terms dialog on each call and casts it to SwitchCompat.
 */
package app.dialog

import androidx.appcompat.widget.SwitchCompat
import com.talrerel.osmose.android.duvivier.R

class AnalyticsSwitchLookup(private val termsDialog: TermsOfUseDialog) : Function0<SwitchCompat> {

    override fun invoke(): SwitchCompat {
        return termsDialog.findView(R.id.terms_of_use_dialog_analytics_switch) as SwitchCompat
    }
}
