/*
 * Holds four values typed as Object and gives them different meanings depending on which interface
 * method is called. run reads them as a configurator model, a presenter, a part-removal action and
 * a part, and forwards a part removal. subscribe reads them as a shade loader, a configuration, a
 * shade search output and a part instance, and counts shades into the emitter. Each method casts
 * the fields to its own types, so an instance must be built with values that match the method that
 * will be called, or the cast fails.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import app.command.ActionRunnable;
import app.configuration.edit.RemovePartAction;
import reactive.Emitter;
import app.loader.ShadeData;
import app.chooser2.VisualizationPresenter;
import reactive.ObservableSource;

import java.io.Serializable;

public final class CapturedPartAction implements ActionRunnable, ObservableSource {
    public final Object receiver;
    public final Object target;
    public final Serializable data;
    public final Object item;

    public CapturedPartAction(Object receiver, Object target, Serializable data, Object item) {
        this.receiver = receiver;
        this.target = target;
        this.data = data;
        this.item = item;
    }

    @Override // app.command.ActionRunnable
    public final void run() {
        // The removal action supplies the configuration's instance id and the chosen part item,
        // while the part itself comes from item.
        RemovePartAction removingData = (RemovePartAction) this.data;
        ((ConfiguratorModel) this.receiver).onPartRemoved((VisualizationPresenter) this.target, removingData.configuration.instanceId(), (BasePart) this.item, removingData.partItem);
    }

    @Override // reactive.ObservableSource
    public final void subscribe(Emitter emitter) {
        ((ShadeData) this.receiver).countShades((Configuration) this.target, (ShadeSearch.ShadeSearchOutput) this.data, (PartInstance) this.item, emitter);
    }
}
