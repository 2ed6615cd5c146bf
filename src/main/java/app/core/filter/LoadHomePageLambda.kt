/*
 * Reads the cached homepages for the id stored under "HOMEPAGE_KEY" in the fragment's arguments
 * and returns the first one, or null if none is found. requireArguments throws if the fragment has
 * no arguments.
 */
package app.core.filter

import app.api3.ApiEndpointType
import com.talrerel.osmose.android.activities.fragments.home.SlideHomepageFragment
import app.cache.HomePageTable as HomepageCache
import com.talrerel.osmose.core.model.objects.server.HomePage
import db.transaction.BookmarkRepository

class LoadHomePageLambda (
    private val fragment: SlideHomepageFragment
) : () -> HomePage? {

    override fun invoke(): HomePage? {
        return (BookmarkRepository.instance()!!.cacheStore.getCache(ApiEndpointType.HOMEPAGES) as HomepageCache).readHomePages(fragment.requireArguments().getLong("HOMEPAGE_KEY")).firstOrNull() as HomePage?
    }

}
