/*
 * Computes mobile configuration targets for the given configurations when called, usually later,
 * off the creating thread. It resolves the currently selected accessory from the presenter's
 * selection, then passes it with the include-accessories and include-shades flags of the target's
 * ConfigurationTarget to ConfigurationTargets.targetsForMobile.
 */
package app.chooser2;

import checks.Checks;
import app.configurator5.ConfigurationTarget;
import app.configurator5.InstanceIdList;
import app.selection.AccessorySelectionInfo;
import app.selection.ConfigurationSelection;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurationTargets;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TargetsCallable
implements Callable {
    public final List configurations;
    public final VisualizationPresenter controller;

    public final InstanceIdList target;

    public TargetsCallable(final ArrayList list, final VisualizationPresenter chooser2chooserpresenter, final InstanceIdList instanceidlist) {

        super();
        configurations = list;
        controller = chooser2chooserpresenter;
        target = instanceidlist;
    }

    @Override
    public final Object call() {
        final List list;
        list = configurations;

        Checks.checkParameterIsNotNull(list, "$configurations");

        final VisualizationPresenter chooser2chooserpresenter;
        chooser2chooserpresenter = controller;

        Checks.checkParameterIsNotNull(chooser2chooserpresenter, "$this_controllerOp");


        final InstanceIdList instanceidlist;
        instanceidlist = target;


        Checks.checkParameterIsNotNull(instanceidlist, "$target");

        final ConfigurationSelection selection;

        // The selection is read when call runs, not at construction, so it reflects the state at
        // that moment.
        selection = chooser2chooserpresenter.model.currentState;

        final AccessorySelectionInfo accessoryselectioninfo;

        accessoryselectioninfo = selection.callback;


        Accessory accessory;
        Configuration configuration;
        // The accessory stays null when there is no selection callback or no matching
        // configuration; accessoryForInstanceId can also return null.
        if (accessoryselectioninfo != null
                && (configuration = selection.getConfiguration(accessoryselectioninfo.configurationInstanceId)) != null) {
            accessory = configuration.accessoryForInstanceId(accessoryselectioninfo.accessoryInstanceId);
        } else {
            accessory = null;
        }

        final ConfigurationTarget configurationtarget = instanceidlist.configurationTarget;
        final boolean y = configurationtarget.getIncludeAccessories();
        final boolean z = configurationtarget.getIncludeShades();
        // For example, a target that includes shades but not accessories passes y = false and z =
        // true.
        return ConfigurationTargets.targetsForMobile(list, accessory, y, z);
    }
}
