/*
 * Builds a CatalogChoiceHolder over the splash view holder's root view; the !! throws if that
 * holder is still null.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity

class CatalogChoiceCreator(val activity: SplashScreenActivity) : () -> CatalogChoiceHolder {
    override fun invoke(): CatalogChoiceHolder =
        CatalogChoiceHolder(activity.viewHolder().holder!!.rootView, activity)
}
