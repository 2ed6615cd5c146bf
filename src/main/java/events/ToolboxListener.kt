/*
 * Pairs an open call and a close call for each toolbox. Most open calls get the object the toolbox
 * shows, such as a configuration, an instance id list, a scope filter, a point of information or a
 * category chooser; settings and the screenshot tools need nothing. The recap is the only toolbox
 * whose close call also takes an argument, a scope filter.
 */
package events

import app.events2.ScopeFilter
import app.configurator5.InstanceIdList
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.server.PointOfInformation

/**
 * A screen that shows the configurator's toolboxes: the toolbox controller asks it to open and close
 * each one (catalog, configuration, datasheet, recap, point of information, settings, screenshot
 * tools, shade category chooser, videos).
 */
interface ToolboxListener {
    /**
     * Only the catalog accepts a null configuration; every other open call takes a non-null
     * argument.
     */
    fun openCatalog(configuration: Configuration?)

    fun closeCatalog()

    fun openCatalogReplace(configuration: Configuration)

    fun closeCatalogReplace()

    fun openConfiguration(state: InstanceIdList)

    fun closeConfiguration()

    fun openDatasheet(configuration: Configuration)

    fun closeDatasheet()

    fun openRecap(scope: ScopeFilter)

    fun closeRecap(scope: ScopeFilter)

    fun openPointOfInformation(pointOfInformation: PointOfInformation)

    fun closePointOfInformation()

    fun openSettings()

    fun closeSettings()

    fun openScreenshotatorTools()

    fun closeScreenshotatorTools()

    fun openShadeCategoryChooser(chooser: ConfigurationViewCategoryChooser)

    fun closeShadeCategoryChooser()

    fun openVideos(configuration: Configuration)

    fun closeVideos()
}
