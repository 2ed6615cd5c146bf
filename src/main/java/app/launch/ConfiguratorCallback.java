/*
 * One RxJava consumer class that holds four untyped captured values and a branch number. The
 * branch selects which of four handlers runs on each delivered Configuration, and each handler
 * casts the captured slots to the types it needs. Branch 0 either sends a parametric configuration
 * that lacks parametric data to the catalog screen or hands it to a success callback. Branch 1
 * wraps the configuration in a fresh project and subscribes it through the cart helper. Branches 2
 * and 3 build a ConfigurationSelection and register it under one shared key on the
 * ConfigurationRequest. Callers must pass values in the order each branch casts them, or a
 * ClassCastException follows.
 */
package app.launch;

import android.app.Activity;

import app.cart.CartHelper;
import app.command.SwitchedComponentAdapter;
import app.configurator.ConfigurationRequest;
import app.configurator.ConfigurationSubscriptionAction;
import app.configurator.ConfiguratorLoader;
import app.configurator.TransformationReplacer;
import app.geometry.PositionRotation;
import app.geometry.Rotation;
import app.geometry.Vec3;
import app.listing.CatalogAction;
import app.selection.ConfigurationChangeType;
import app.selection.ConfigurationSelection;
import app.ui2.CatalogNavigator;
import com.talrerel.osmose.android.activities.CatalogActivity;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Company;
import db.transaction.BookmarkRepository;
import db.transaction.BookmarkStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import collections.ArrayUtils2;
import app.android.util.CollectionUtils;
import app.callback.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collection;
import java.util.List;

import static checks.Checks.checkNotNull;
import static checks.Checks.checkNotNullExpressionValue;
import static checks.Checks.checkNotNullParameter;

public final class ConfiguratorCallback implements Consumer {
    /**
     * What each captured value means depends on the branch; each case shows the cast applied to
     * each slot.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Values 0, 1 and 2 select their own cases, and any other value runs the replacement handler.
     */
    public final int branch;

    public ConfiguratorCallback(Object first, Object second, Object third, Object fourth, int branch) {
        this.branch = branch;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void accept(Object value) {
        switch (branch) {
            case 0: {
                final Activity activity = (Activity) first;
                final CatalogAction endAction = (CatalogAction) second;
                final Function1 successAction = (Function1) third;
                final Function0 onFinished = (Function0) fourth;
                final Configuration configuration = (Configuration) value;
                checkNotNullParameter(activity, "$activity");
                checkNotNullParameter(endAction, "$endAction");
                checkNotNullParameter(successAction, "$successAction");
                checkNotNullParameter(configuration, "configuration");

                // Only a parametric configuration still missing its parametric information is
                // routed to the catalog screen. It goes through an item built from its catalog,
                // that catalog's company from the bookmark repository, and endAction. Every other
                // configuration goes straight to successAction.
                if (configuration.isParametric() && !configuration.hasParametricInformation()) {
                    final Catalog catalog = configuration.furniture().catalog();
                    checkNotNullExpressionValue(catalog, "catalog(...)");
                    final CatalogNavigator catalogNavigator = CatalogActivity.navigator;
                    final CatalogItemFactory catalogItemFactory = CatalogItem.Factory;
                    BookmarkStore.companion.getClass();
                    Company company = BookmarkRepository.getInstance().companyOf(catalog);
                    catalogItemFactory.getClass();
                    final CatalogItem catalogItem = CatalogItemFactory.createForConfiguration(catalog, company, configuration, endAction);
                    catalogNavigator.getClass();
                    CatalogNavigator.startCatalogActivity(activity, catalogItem);
                } else {
                    successAction.invoke(configuration);
                }
                // onFinished is optional and runs after either path, so it fires even when the
                // catalog screen was started instead of successAction.
                if (onFinished != null) {
                    onFinished.invoke();
                }
                return;
            }
            case 1: {
                final CartHelper cartHelper = (CartHelper) first;
                final ConfigurationRequest subscriptions = (ConfigurationRequest) second;
                final Action onDone = (Action) third;
                final Consumer onError = (Consumer) fourth;
                final Configuration configuration = (Configuration) value;

                checkNotNullParameter(cartHelper, "this$0");
                checkNotNullParameter(subscriptions, "$subscriptions");
                checkNotNullParameter(onDone, "$onDone");
                checkNotNullParameter(onError, "$onError");
                checkNotNullParameter(configuration, "configuration");

                // A new empty project is created for each delivery. The id returned by
                // addConfiguration is used to read back the project's stored configuration, which
                // must be present, and that stored instance, rather than the argument, is used
                // from here on.
                final Project project = new Project();
                final long configurationId = project.addConfiguration(configuration);
                final ProjectRecapView.Companion companion = ProjectRecapView.Companion;
                final Configuration addedConfiguration = project.getConfiguration(configurationId, false);
                checkNotNull(addedConfiguration);

                // Subscribes a one-element list holding the recap usage of that configuration
                // within its project, forwarding onDone and onError to the cart helper.
                cartHelper.subscribe(subscriptions, onDone, onError,
                        ArrayUtils2.listOf(companion.classicUsage(addedConfiguration, project)), null, false);
                return;
            }
            case 2: {
                final ConfigurationRequest subscriptions = (ConfigurationRequest) first;
                final ConfigurationChangeType loadMode = (ConfigurationChangeType) second;
                final Configuration configuration = (Configuration) third;
                final Consumer onError = (Consumer) fourth;
                final Configuration loadedConfiguration = (Configuration) value;

                checkNotNullParameter(subscriptions, "$subscriptions");
                checkNotNullParameter(loadMode, "$loadMode");
                checkNotNullParameter(configuration, "$configuration");
                checkNotNullParameter(onError, "$onError");
                checkNotNullParameter(loadedConfiguration, "loadedConfiguration");

                // A configuration that arrives with a loaded predefined project opens that whole
                // project instead of the single configuration.
                if (loadedConfiguration.hasLoadedPredefinedProject()) {
                    final Project loadedProject = loadedConfiguration.predefinedProject().loadedProject;
                    final Collection<Configuration> configurations = loadedProject.basicConfigurations();
                    checkNotNullExpressionValue(configurations, "basicConfigurations(...)");
                    // Only the first basic configuration, if there is one, gets a fresh
                    // PositionRotation built from a default Vec3 and Rotation before the project
                    // opens. An empty collection skips this step.
                    final Configuration firstConfiguration = CollectionUtils.firstOrNull(configurations);
                    if (firstConfiguration != null) {
                        firstConfiguration.setTransformations(new PositionRotation(new Vec3(), new Rotation()));
                    }
                    ConfiguratorLoader.openProjectInstance(subscriptions, new SwitchedComponentAdapter(4), loadedProject, loadMode, false, 16, null);
                } else {
                    // Without a predefined project, a selection in the requested load mode is
                    // built around the captured configuration, not the loaded one, and registered
                    // on the request with onError.
                    final ConfigurationSelection selection = new ConfigurationSelection();
                    selection.state = loadMode;
                    selection.project.addConfiguration(configuration);
                    // This key is shared with the replacement case below, so both paths register
                    // their selection under the same name.
                    subscriptions.add("ConfiguratorOpennerKey", new ConfigurationSubscriptionAction(selection, onError));

                }
                return;
            }
            // Replacement handler: the selection marks toReplace as removed and uses the
            // no-transformations replace state. A TransformationReplacer built from toReplace and
            // the selection is then applied to whichever configuration takes its place.
            default: {
                final Configuration toReplace = (Configuration) first;
                final Configuration replacement = (Configuration) second;
                final ConfigurationRequest subscriptions = (ConfigurationRequest) third;
                final Consumer onError = (Consumer) fourth;
                final Configuration loadedConfiguration = (Configuration) value;

                checkNotNullParameter(toReplace, "$toReplace");
                checkNotNullParameter(replacement, "$replacement");
                checkNotNullParameter(subscriptions, "$subscriptions");
                checkNotNullParameter(onError, "$onError");
                checkNotNullParameter(loadedConfiguration, "loadedConfiguration");
                final ConfigurationSelection selection = new ConfigurationSelection();
                selection.removedConfigurations.add(toReplace);
                selection.setState(ConfigurationChangeType.REPLACE_CONFIGURATIONS_NO_TRANSFORMATIONS);
                final Function1 replacer = new TransformationReplacer(toReplace, selection);
                // With a predefined project, the loaded project is copied into the selection's
                // project. Only the first of the copied configurations, if any, goes through the
                // replacer, and an empty project leaves the replacer unused.
                if (loadedConfiguration.hasLoadedPredefinedProject()) {
                    final Project loadedProject = loadedConfiguration.predefinedProject().loadedProject;
                    checkNotNullExpressionValue(loadedProject, "loadedProject");
                    final Project newProject = selection.project;
                    loadedProject.copyIn(newProject);
                    final List<Configuration> allConfigurations = newProject.allConfigurations();
                    checkNotNullExpressionValue(allConfigurations, "allConfigurations(...)");
                    Configuration chosenConfiguration = CollectionUtils.firstListItemOrNull(allConfigurations);
                    if (chosenConfiguration != null) {
                        replacer.invoke(chosenConfiguration);
                    }
                } else {
                    // Otherwise the captured replacement goes through the replacer before it is
                    // added to the selection's project; the loaded configuration itself is not
                    // used on this path.
                    replacer.invoke(replacement);
                    final Project newProject = selection.project;
                    newProject.addConfiguration(replacement);
                }
                // The selection is registered with onError under the same key as case 2.
                subscriptions.add("ConfiguratorOpennerKey", new ConfigurationSubscriptionAction(selection, onError));
            }
        }
    }
}
