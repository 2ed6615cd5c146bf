/*
 * Pops the navigation's back stack with true each time it is invoked and ignores the content
 * holder passed in. Nothing happens when the back stack is null.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base

internal class EnableSearchLambda(
    private val navigation: ChooserNavigation_Base,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(contentHolder: ChooserNavigationContentHolder) {
        navigation.chooserState.backStack?.pop(true)
    }
}
