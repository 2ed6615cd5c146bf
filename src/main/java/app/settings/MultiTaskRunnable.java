/*
 * Bundles eleven unrelated one-off tasks into a class that is both an Action and an RxJava
 * Consumer. The code given at construction picks the task and decides which type the payload is
 * cast to. Codes 0 to 9 each expect their own payload type, and any other code clears the project
 * cache. A payload of the wrong type fails with ClassCastException when the task runs. Calling
 * accept runs the same task, so one instance can serve as either a completion action or an error
 * handler.
 */
package app.settings;

import android.app.Activity;
import android.os.RemoteException;

import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment;
import com.talrerel.osmose.android.services.CacheService;
import com.talrerel.osmose.android.util.AppOpeningManager;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.cache.service.CacheServiceCallback;
import app.callback.ModeCallback;
import checks.Checks;
import app.chooser2.PerformOp;
import app.configuration.ProjectLocalStore;
import app.configurator5.UpdateBookmarksVisibility;
import app.core.AppController;
import app.core.ServiceLocator;
import app.core.ToolboxSection;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.db2.RowCursor;
import app.export2.ControllerOpCaller;
import app.export2.ScriptRunner2;
import app.callback.Action;
import app.launch.DeepLinkUtils;
import app.observable.ComponentInstance;
import app.cart.quote.SenderControllerImpl;
import controller.Serializer;

public final class MultiTaskRunnable implements Action, io.reactivex.rxjava3.functions.Consumer {
    public final int code;
    public final Object payload;

    public MultiTaskRunnable(Object payload, int code) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int code = this.code;
        final Object payload = this.payload;
        switch (code) {
            case 0: {
                HomeController controller = (HomeController) payload;
                Checks.checkNotNullParameter(controller, "this$0");
                // The first slide is selected only when the list is non-empty. An empty list
                // leaves the previous selection as it was, and the listeners are refreshed either
                // way.
                if (!HomeController.getBindings(controller).slides.isEmpty()) {
                    HomeController.getBindings(controller).selectedSlide = HomeController.getBindings(controller).slides.get(0);
                }
                HomeController.refreshListeners(controller);
                break;
            }
            case 1: {
                SettingsController settingsController = (SettingsController) payload;
                Checks.checkNotNullParameter(settingsController, "this$0");
                DeepLinkUtils deepLinks = AppOpeningManager.deepLinks;
                BaseActivity activity = settingsController.activity;
                Checks.checkNotNull(activity);
                deepLinks.getClass();
                DeepLinkUtils.launchFromLink(activity);
                break;
            }
            case 2: {
                SenderControllerImpl senderController = (SenderControllerImpl) payload;
                Checks.checkNotNullParameter(senderController, "this$0");
                BaseActivity activity = senderController.activity;
                Checks.checkNotNull(activity);
                // Only the cart section of the sender's activity is refreshed.
                activity.refresh(ToolboxSection.CART);
                break;
            }
            case 3: {
                HomeFragment fragment = (HomeFragment) payload;
                Checks.checkNotNullParameter(fragment, "this$0");
                HomeFragment.refreshContent(fragment);
                break;
            }
            case 4: {
                CacheService cacheService = (CacheService) payload;
                Checks.checkNotNullParameter(cacheService, "this$0");
                // Without a registered callback nothing is notified. A RemoteException from the
                // callback is swallowed, so a failed cross-process notification ends the task
                // quietly.
                if (CacheService.getCallback(cacheService) != null) {
                    try {
                        CacheServiceCallback callback = CacheService.getCallback(cacheService);
                        Checks.checkNotNull(callback);
                        callback.onCacheCleared();
                    } catch (RemoteException exception) {
                    }
                }
                break;
            }
            case 5: {
                Activity activity = (Activity) payload;
                Checks.checkNotNullParameter(activity, "$activity");
                // Moves to the UI thread with an a_2 built from the activity and the value 11.
                activity.runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(activity, 11));
                break;
            }
            case 6: {
                ScriptRunner2 scriptRunner = (ScriptRunner2) payload;
                Checks.checkNotNullParameter(scriptRunner, "this$0");
                // Starts the script runner with a ControllerOpCaller that wraps the same runner.
                ScriptRunner2.startWithCaller(scriptRunner, new ControllerOpCaller(scriptRunner));
                break;
            }
            case 7: {
                final List furnitureIds = (List) payload;
                Checks.checkNotNullParameter(furnitureIds, "$furnitureIds");
                AppController.Companion.getClass();
                // The ids are dropped unless the app implementation reports ready and
                // ModelConfiguration.isConfiguratorBookmarksEnabled is set.
                if (ServiceLocator.getAppImplementation().isReady()) {
                    Serializer toolbox = ServiceLocator.getPrimaryModel().toolbox;
                    toolbox.getClass();
                    DataLayer.Companion.getClass();
                    DataAccess.getVersionData();
                    if (ModelConfiguration.isConfiguratorBookmarksEnabled) {
                        UpdateBookmarksVisibility update = new UpdateBookmarksVisibility(furnitureIds);
                        // The visibility update for the given ids is wrapped in a PerformOp and
                        // handed to the toolbox's perform.
                        toolbox.perform(new PerformOp(toolbox, update));
                    }
                }
                break;
            }
            case 8: {
                ModeCallback callback = (ModeCallback) payload;
                // A null callback is skipped without error.
                if (callback != null) {
                    callback.call();
                }
                break;
            }
            case 9:
                ((ComponentInstance) payload).dispose();
                break;
            // Any code above 9 clears cached projects. Every cursor row is read, so every
            // cached id gets deleted, and a null id deletes nothing.
            default: {
                ProjectLocalStore projectStore = (ProjectLocalStore) payload;
                ProjectLocalStore.Companion companion = ProjectLocalStore.Companion;
                Checks.checkNotNullParameter(projectStore, "this$0");
                // Ids are collected first and removed in a single deleteProjects call, which runs
                // only after the cursor has been closed.
                ArrayList list = new ArrayList();
                RowCursor cursor = projectStore.getProjectCache().getAllResults();

                try {
                    while (cursor.moveToNext()) {
                        Number number = cursor.getLongOrNull(0);
                        if (number != null) {
                            list.add(number.longValue());
                        }
                    }
                } catch (Throwable throwable) {
                    // On failure the cursor is closed with the throwable passed along, and the
                    // original exception is rethrown, so a failed read deletes nothing.
                    try {
                        throw throwable;
                    } finally {
                        Checks.closeFinally(cursor, throwable);
                    }
                }

                Checks.closeFinally(cursor, null);
                projectStore.deleteProjects(list);
                break;
            }
        }
    }

    /** Kind 5 is an upload's error handler: the error itself is not read. */
    @Override
    public final void accept(Object error) {
        run();
    }
}
