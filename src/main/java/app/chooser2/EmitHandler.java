/*
 * Flow collector whose behaviour is chosen by caseIndex, so one class serves several flows of the
 * visualization presenter. Index 0 takes Booleans and sends an empty-click analytics event, index
 * 1 takes picked objects and posts a point target selection to the toolbox, and index 2 or any
 * other value stores a list as the editor state. Each branch catches any throwable, including a
 * failed cast, and hands it to onError when one is set, so the collector returns Unit instead of
 * failing the flow.
 */
package app.chooser2;

import app.configurator5.PointTargetSelection;
import app.configurator5.ToolboxController;
import app.events2.AnalyticsEvent;
import app.picking.SerializedObj;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class EmitHandler implements FlowCollector {
    public final int caseIndex;
    public final Function1 onError;
    public final VisualizationPresenter presenter;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int caseIndex = this.caseIndex;
        Function1 onError = this.onError;
        VisualizationPresenter chooserPresenter = this.presenter;
        switch (caseIndex) {
            case 0:
                try {
                    boolean booleanValue = ((Boolean) value).booleanValue();
                    // true means the click came from the user, false that it did not.
                    AnalyticsEvent analyticsEvent = booleanValue ? AnalyticsEvent.EMPTY_CLICK_BY_USER : AnalyticsEvent.EMPTY_CLICK_NOT_BY_USER;
                    chooserPresenter.handleInput(analyticsEvent);
                } catch (Throwable e) {
                    if (onError != null) {
                        onError.invoke(e);
                    }
                }
                return unit;
            case 1:
                try {
                    SerializedObj picked = (SerializedObj) value;
                    ToolboxController toolbox = chooserPresenter.toolbox;
                    // The action is built with the same toolbox it is posted to.
                    toolbox.post(new PointTargetSelection(picked, toolbox));
                } catch (Throwable e) {
                    if (onError != null) {
                        onError.invoke(e);
                    }
                }
                return unit;
            case 2:
                try {
                    chooserPresenter.model.setEditorState((List) value);
                } catch (Throwable e) {
                    if (onError != null) {
                        onError.invoke(e);
                    }
                }
                return unit;
            // The default repeats case 2, so an unknown index still updates the editor state.
            default:
                try {
                    chooserPresenter.model.setEditorState((List) value);
                } catch (Throwable e) {
                    if (onError != null) {
                        onError.invoke(e);
                    }
                }
                return unit;
        }
    }

    public EmitHandler(Function1 onError, VisualizationPresenter chooserPresenter, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onError = onError;
        this.presenter = chooserPresenter;
    }
}
