/*
 * Consumes click results: each value is cast to ClickResult and rejected with an exception if
 * null, then the presenter's scene controller is looked up.
 */
package app.chooser2;

import app.clicks.ClickResult;
import io.reactivex.rxjava3.functions.Consumer;

public final class ClickResultConsumer implements Consumer {
    public final VisualizationPresenter clickResultSink;

    public ClickResultConsumer(VisualizationPresenter visualizationPresenter) {
        this.clickResultSink = visualizationPresenter;
    }

    @Override
    public void accept(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ClickResult) obj, "clickResult");
        this.clickResultSink.getSceneController().getClass();
    }
}
