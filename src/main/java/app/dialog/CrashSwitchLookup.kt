/*
 * Finds the crash switch in the terms dialog on each call and casts it to SwitchCompat.
 */
package app.dialog

import androidx.appcompat.widget.SwitchCompat
import com.talrerel.osmose.android.duvivier.R

class CrashSwitchLookup(private val termsDialog: TermsOfUseDialog) : Function0<SwitchCompat> {

    override fun invoke(): SwitchCompat {
        return termsDialog.findView(R.id.terms_of_use_dialog_crash_switch) as SwitchCompat
    }
}
