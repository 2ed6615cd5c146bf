/*
 * Returns the primary button's parent cast to View, looked up again on every call.
 */
package app.core.filter

import android.view.View

class ParentViewGetter(private val homeViews: NavigationController) :
    () -> View {
    override fun invoke() = homeViews.primaryButton.parent as View
}
