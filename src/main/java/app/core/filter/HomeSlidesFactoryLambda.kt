/*
 * Creates a new NavigationController for the captured view each time it is invoked.
 */
package app.core.filter

import android.view.View

class HomeSlidesFactoryLambda(
    private val view: View
) : () -> NavigationController {

    override fun invoke(): NavigationController {
        return NavigationController(view)
    }

}
