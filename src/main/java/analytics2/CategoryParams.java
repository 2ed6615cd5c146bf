/*
 * Copies a category's id, reference and name into an event's parameters under the category keys.
 * It also starts a background job that tracks a category selection by id.
 */
package analytics2;

import com.talrerel.osmose.core.model.objects.server.Category;

import java.util.Map;

import app.core.AppController;
import app.core.ServiceLocator;

/** Fills the category parameters of tracked events. */
public final class CategoryParams
{
   public static final void fillCategoryParams(final CategoryParams categoryParams, final AnalyticsEvent event, final Category category)
    {
        // The id is stored as a decimal string because the forwarding tracker casts every
        // parameter value to String.
        event.params.put(ActionTextKey.CATEGORY_ID.getActionTextId(), String.valueOf(category.id()));
        Map params1 = event.params;
        String referenceKey = ActionTextKey.CATEGORY_REF.getActionTextId();
        String reference = category.reference;
        params1.put(referenceKey, reference);
        Map params2 = event.params;
        String nameKey = ActionTextKey.CATEGORY_NAME.getActionTextId();
        String name = category.getName();
        params2.put(nameKey, name);
    }

   /** Tracks the selection of a category in the background, once the app's scope is up. */
   public final void jobLaunch(final long categoryId) {
      AppController app = ServiceLocator.getInstance();
      // Without an app instance, no job runs and the selection goes untracked.
      if (app != null) {
         new JobLaunchAction2(categoryId, this).invoke(app.getScope());
      }
   }
}
