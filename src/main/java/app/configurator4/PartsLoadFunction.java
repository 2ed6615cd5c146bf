/*
 * A step in a part-adding stream that takes the resolved list of parts and turns it into a
 * download stream. It logs the parts with the current selection and records every part as
 * displayed in the request's configuration copy. Each part not yet in the shared set is marked as
 * about to load from cache and added to that set. It then sets the model to LOADING_PART_DATA,
 * builds prepared data for the parts, and flat-maps it into a single whose progress is reported
 * through a PartPositionUpdater.
 */
package app.configurator4;

import configurator.ConfigurationPresence;
import configurator.ConfiguratorModel;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import app.diagnostics.PartsAndStateLogAction;
import app.configurator.DownloadScheduler;
import app.configurator.ProgressCounter;
import app.configurator.SilencedDataMapper;
import app.configuration.edit.AddPartAction;
import io.reactivex.rxjava3.functions.Function;
import app.chooser2.VisualizationPresenter;
import reactive.PreparedData;
import app.selection.ConfigurationSelection;
import app.selection.LoadEvent;
import app.selection.VisualizationController;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PartsLoadFunction implements Function {
    public final VisualizationPresenter dialogQueue;
    public final AddPartAction request;
    public final ConfiguratorModel loader;
    public final Set partSet;
    public final BasePart part;

    public PartsLoadFunction(VisualizationPresenter visualizationPresenter, LinkedHashSet set, AddPartAction addPartAction, BasePart basePart, ConfiguratorModel configuratorModel) {
        this.dialogQueue = visualizationPresenter;
        this.partSet = set;
        this.request = addPartAction;
        this.part = basePart;
        this.loader = configuratorModel;
    }

    @Override // functions.Function
    public Object apply(Object obj) {
        List list = (List) obj;
        ErrorReport2.Companion.getClass();
        VisualizationPresenter visualizationPresenter = this.dialogQueue;
        // The selection is read from the presenter's model each time apply runs, not when the
        // function is constructed.
        ConfigurationSelection configurationSelection = visualizationPresenter.model.currentState;
        Checks.checkNotNull(list);
        Checks.checkParameter(configurationSelection, "targetState");
        DebugLogs.INSTANCE.sendLogs(new PartsAndStateLogAction(configurationSelection, list));
        Iterator it = list.iterator();
        VisualizationController visualizationController = visualizationPresenter.model;
        AddPartAction addPartAction = this.request;
        while (it.hasNext()) {
            BasePart basePart = (BasePart) it.next();
            Set set = this.partSet;
            // The shared set makes the will-load event fire once per part across every list that
            // uses it; repeated parts skip the event but are still stored as displayed.
            if (!set.contains(basePart)) {
                visualizationController.handlePartAction(LoadEvent.WILL_LOAD_FROM_CACHE, addPartAction.configuration, basePart, addPartAction.partItem);
                set.add(basePart);
            }
            addPartAction.configurationCopy.storeDisplayedPart(basePart, true);
        }
        // When no base part was given to the constructor, an ADDED event is sent for the request's
        // configuration and part item.
        if (this.part == null) {
            visualizationController.handleElementAction(LoadEvent.ADDED, addPartAction.configuration, addPartAction.partItem);
        }
        ConfigurationPresence loadState = ConfigurationPresence.LOADING_PART_DATA;
        ConfiguratorModel loader = this.loader;
        // The state changes before the prepared data is built and before the returned stream is
        // subscribed.
        loader.setState(loadState);
        // The counter sends progress to a PartPositionUpdater tied to this same presenter and
        // request.
        ProgressCounter progressCounter = new ProgressCounter(new PartPositionUpdater(visualizationPresenter, addPartAction));
        PreparedData prepareData = loader.buildPartsState(list, addPartAction.configurationCopy);
        DownloadScheduler.INSTANCE.getClass();
        Checks.checkParameter(prepareData, "preparedData");
        // The parts and their scene are emitted once the scene's files are downloaded, with
        // progress reports on the way (SilencedDataMapper: the parts' parser).
        return prepareData.flatMapSingle(new SilencedDataMapper(progressCounter));
    }
}
