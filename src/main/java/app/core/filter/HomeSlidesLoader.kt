/*
 * Loads the stored slide ids through DataAccess and delivers the results on the Android main
 * thread, so the handlers can update the UI. Success goes to HomeLoadSuccessHandler, errors go to
 * PhotoPoiErrorHandler with the stored photo point information, and completion goes to a
 * MultiTaskRunnable built for the fragment.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation
import app.settings.MultiTaskRunnable
import app.db2.DataAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class HomeSlidesLoader(
    private val slides: ArrayList<Long>,
    private val fragment: HomeFragment,
    private val information: PhotoPointOfInformation,
) : () -> Any? {

    override fun invoke(): Any? {
        // The returned value is the subscription from subscribe, so the caller can dispose it to
        // stop delivery.
        return DataAccess.furnitureData.loadSlides(slides)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomeLoadSuccessHandler(fragment),
                PhotoPoiErrorHandler(fragment, information),
                MultiTaskRunnable(fragment, 3)
            )
    }
}
