package app.core.filter

import android.view.View
import app.launch.ShareUtils

class EmailOpener(private val email: String) : (View) -> Unit {

    override fun invoke(view: View) {
        // Only the context and the address are passed; the other parameters keep their defaults
        ShareUtils.shareContent(view.context, null, null, email, null, null, null, null)
    }
}
