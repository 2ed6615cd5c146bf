/*
 * Success handler for the 3D model stream. It casts each emission to SceneContent, checks it, and
 * hands it with the stored presenter to the model's on3dDataLoaded. No state is kept between
 * emissions, so each call is forwarded on its own.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import checks.Checks;
import app.configuration.edit.SceneContent;
import io.reactivex.rxjava3.functions.Consumer;
import app.chooser2.VisualizationPresenter;

public final class ModelLoadedConsumer implements Consumer {
    public final ConfiguratorModel loader;
    public final VisualizationPresenter dialogQueue;

    public ModelLoadedConsumer(ConfiguratorModel configuratorModel, VisualizationPresenter visualizationPresenter) {
        this.loader = configuratorModel;
        this.dialogQueue = visualizationPresenter;
    }

    @Override // functions.Consumer
    public void accept(Object obj) {
        SceneContent eventContent = (SceneContent) obj;
        Checks.checkParameter(eventContent, "it");
        this.loader.on3dDataLoaded(this.dialogQueue, eventContent);
    }
}
