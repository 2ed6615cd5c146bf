/*
 * Opens the category a home-page shortcut targets: each invocation logs a launch action for that
 * target, then observes the category from the home controller's activity and subscribes, passing
 * results and errors to consumers built on that controller.
 */
package app.settings

import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut
import app.core.ServiceLocator
import app.listing.NavigationMode as CatalogSource
import analytics2.JobLaunchAction2
import analytics2.AnalyticsRegistry.sharedTracker

internal class HomeShortcutOpener(
  private val homeController: HomeController,
  private val homeShortcut: HomePageShortcut
) : () -> Any {

  override fun invoke(): Any {
    // Analytics
    val category = sharedTracker.value
    val launchAction = JobLaunchAction2(homeShortcut.targetId(), category)
    // The launch action runs only when both the locator instance and its scope are non-null;
    // otherwise analytics is skipped.
    ServiceLocator.instance?.scope?.let { launchAction.invoke(it) }

    // Fetch catalog
    val categoryRequest = CatalogItem.observeCategory(
      homeController.activity!!, homeShortcut.targetId(), CatalogSource.HOME_SHORTCUT
    )
    // The subscription is returned so the caller can hold on to it or dispose of it.
    return categoryRequest.subscribe(
      CatalogItemConsumer(homeController), ErrorMessageConsumer(homeController)
    )
  }
}
