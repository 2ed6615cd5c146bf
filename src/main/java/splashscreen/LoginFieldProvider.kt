package splashscreen

import android.widget.EditText
import com.talrerel.osmose.android.duvivier.R

/** Provides the [EditText] bound to this [HomeView]. */
internal class LoginFieldProvider(
    private val holder: HomeView
) : () -> EditText {
    override fun invoke(): EditText {
        // Registers no transitions; the field is shown and hidden through its wrapper.
        return holder.findView(
            R.id.login_field
        ) as EditText
    }
}
