/*
 * A callback object bound to one view: invoking it asks that view for a refresh with true and
 * returns Unit.INSTANCE, the value a Function0<Unit> must give back.
 */
package app.presentation.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs once the grid has faded out on a switch between simple and advanced search: the grid is
 * rebuilt for the new mode and fades back in.
 */
public final class SearchFormView$toggleSimpleMode$2 implements Function0<Unit> {
    public final SearchFormView view;

    public SearchFormView$toggleSimpleMode$2(SearchFormView view) {
        this.view = view;
    }

    @Override
    public Unit invoke() {
        view.scheduleRefresh(true);
        return Unit.INSTANCE;
    }
}
