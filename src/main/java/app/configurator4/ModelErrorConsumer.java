/*
 * Maps a model-loading error to a message key and passes the error, that key and the stored
 * presenter to the model's reportError. An error whose class is exactly ErrorHolder selects the
 * download-error message. Any other error goes through a storage-space check that chooses between
 * the not-enough-space message and the generic model error.
 */
package app.configurator4;

import configurator.ConfiguratorModel;
import checks.Checks;
import com.talrerel.osmose.core.model.enums.application.Strings;
import app.errors.ErrorHolder;
import io.reactivex.rxjava3.functions.Consumer;
import app.chooser2.VisualizationPresenter;
import app.exception.StorageSpaceChecker;
import app.exception.WrappedException;

public final class ModelErrorConsumer implements Consumer {
    public final ConfiguratorModel loader;
    public final VisualizationPresenter dialogQueue;

    public ModelErrorConsumer(ConfiguratorModel configuratorModel, VisualizationPresenter visualizationPresenter) {
        this.loader = configuratorModel;
        this.dialogQueue = visualizationPresenter;
    }

    @Override // functions.Consumer
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "throwable");
        ErrorHolder.Companion.getClass();
        Strings strings;
        // Compares the runtime class itself, so a subclass of ErrorHolder does not match here and
        // falls through to the space check.
        if (Checks.areEqual(throwable.getClass(), ErrorHolder.class)) {
            strings = Strings.ERROR_ON_MODEL_DOWNLOAD;
        } else {
            WrappedException.companion.getClass();
            strings = StorageSpaceChecker.isNotEnoughSpace(throwable) ? Strings.ERROR_ON_MODEL_NOT_ENOUGH_SPACE : Strings.ERROR_ON_MODEL;
        }
        this.loader.reportError(this.dialogQueue, throwable, strings);
    }
}
