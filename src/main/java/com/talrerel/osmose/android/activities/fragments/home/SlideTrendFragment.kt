/*
 * Shows a trend as an interactive photo. On attach it takes the home controller from the activity
 * and attaches to it. In onCreate it reads the lazily loaded trend and copies its points into a
 * point adapter keyed by id. View setup and teardown are both passed to runWhenViewReady.
 */
package com.talrerel.osmose.android.activities.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.base.ConfiguratorScreen
import app.android.base.PhotoPointAdapter
import app.core.filter.InteractiveImageHolder
import app.core.filter.TrendLoader
import app.core.filter.TrendPhotoSetup
import app.core.filter.TrendPhotoTeardown
import app.presentation.state.CatalogArgs
import app.presentation.state.ScreenView
import app.settings.HomeController
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Trend

/**
*Fragment to show trend.
*
*/
class SlideTrendFragment : BaseFragment<InteractiveImageHolder>() {
    /**
     * Non-null only between onAttach and onDetach.
     */
    internal var controller: HomeController? = null
    internal var poiAdapter: PhotoPointAdapter? = null
    /**
     * Loaded once, on first read in onCreate, before the view exists, and then cached.
     */
    internal val trend: Trend by lazy { TrendLoader(this).invoke() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val homeController = (host!! as BaseActivity).getComponent(CatalogArgs.HOME) as HomeController
        controller = homeController
        homeController.attach(null as ScreenView?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        poiAdapter = PhotoPointAdapter().apply {
            // All points are added before one notifyChanged call.
            trend.pois.forEach { this.pointsById.put(it.id, it) }
            this.notifyChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflateView(inflater, container, savedInstanceState, R.layout.fragment_interactivephoto)
        runWhenViewReady(TrendPhotoSetup(this))
        return view
    }

    override fun onDestroyView() {
        // Teardown is queued before super.onDestroyView releases the view.
        runWhenViewReady(TrendPhotoTeardown(this))
        super.onDestroyView()
    }

    override fun onDetach() {
        controller = null
        super.onDetach()
    }

    override fun createViewHolder(root: View): ConfiguratorScreen = InteractiveImageHolder(root)
}
