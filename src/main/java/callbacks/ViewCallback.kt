/*
 * A single-method interface, so a lambda can stand in; the view is declared non-null.
 */
package callbacks

import android.view.View

/** Work done on a view once the caller hands it over (a cell's thumbnail, the help bubble). */
fun interface ViewCallback {
    fun call(view: View)
}
