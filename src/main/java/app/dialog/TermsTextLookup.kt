/*
 * Finds the terms text in the dialog on each call and casts it to TextView.
 */
package app.dialog

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class TermsTextLookup(private val termsDialog: TermsOfUseDialog) : Function0<TextView> {

    override fun invoke(): TextView {
        return termsDialog.findView(R.id.terms_of_use_dialog_text) as TextView
    }
}
