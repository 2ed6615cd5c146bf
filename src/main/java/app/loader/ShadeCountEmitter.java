/*
 * Serves two reactive entry points over one configuration, one ThemeData and one shade search
 * output. As a Single, it builds a theme query in FOR_COUNT mode for the furniture's dressing id,
 * sorted by the catalog's dressing-theme order, and emits column 0 of the first row. It emits 0
 * when there is no row or no dressing id. As an Observable, it passes the emitter to
 * ThemeData.loadDressingThemes.
 */
package app.loader;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import app.cache.ThemesCache;
import app.db2.RowCursor;
import reactive.Emitter;
import io.reactivex.rxjava3.core.SingleEmitter;
import reactive.ObservableSource;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import checks.Checks;
import db.queries.ResultMode;

public final class ShadeCountEmitter implements ObservableSource, SingleOnSubscribe {
    public final Configuration configuration;
    public final ThemeData searcher;
    public final ShadeSearch.ShadeSearchOutput search;

    public ShadeCountEmitter(Configuration configuration, ThemeData searcher, ShadeSearch.ShadeSearchOutput search) {
        this.configuration = configuration;
        this.searcher = searcher;
        this.search = search;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Configuration configuration = this.configuration;
        Checks.checkNotNullParameter(configuration, "$target");
        ThemeData searcher = this.searcher;
        Checks.checkNotNullParameter(searcher, "this$0");
        ShadeSearch.ShadeSearchOutput search = this.search;
        Checks.checkNotNullParameter(search, "$search");
        // A furniture with no dressing id succeeds immediately with 0, and no query is built.
        Long dressingId = configuration.furniture().dressingId();
        if (dressingId == null) {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(0L);
            }
        } else {
            ThemesCache themeCache = searcher.getThemeCache();
            long id = dressingId;
            ResultMode mode = ResultMode.FOR_COUNT;
            SortingOrder dressingThemes = configuration.requireCatalog().sorting().dressingThemes;
            Checks.checkNotNullExpressionValue(dressingThemes, "dressingThemes");
            // If building the cursor throws, the exception leaves subscribe directly, because this
            // call sits outside both try blocks.
            RowCursor cursor = themeCache.buildThemeQuery(null, null, id, search, false, mode, dressingThemes);

            try {
                try {
                    // A disposed subscriber gets nothing, but the cursor is still closed below.
                    if (!emitter.isDisposed()) {
                        long count = 0L;
                        // An empty cursor leaves the count at 0; otherwise only the first row's
                        // column 0 is read.
                        if (cursor.moveToNext()) {
                            count = cursor.getLong(0);
                        }

                        emitter.onSuccess(count);
                    }
                } catch (Exception ex) {
                    // Exceptions while reading are reported here and not rethrown, so the cursor
                    // is then closed on the normal path.
                    emitter.onError(ex);
                }

            } catch (Throwable e) {
                // Only throwables that are not Exceptions, or failures from onError itself, reach
                // this point; the cursor is closed with them and they are rethrown.
                try {
                    throw e;
                } finally {
                    Checks.closeFinally(cursor, e);
                }
            }
            Checks.closeFinally(cursor, null);
        }
    }

    @Override
    public final void subscribe(Emitter emitter) {
        ThemeData searcher = this.searcher;
        Checks.checkNotNullParameter(searcher, "this$0");
        Configuration configuration = this.configuration;
        Checks.checkNotNullParameter(configuration, "$target");
        ShadeSearch.ShadeSearchOutput search = this.search;
        Checks.checkNotNullParameter(search, "$search");
        // On this path no dressing-id check is made and nothing is signalled here; emitting,
        // completion and errors are left to loadDressingThemes.
        searcher.loadDressingThemes(configuration, search, emitter);
    }

    /**
     * This constructor takes the same three values in a different parameter order and sets the
     * same fields, so either constructor yields an identical emitter.
     */
    public ShadeCountEmitter(ThemeData searcher, Configuration configuration, ShadeSearch.ShadeSearchOutput search) {
        this.searcher = searcher;
        this.configuration = configuration;
        this.search = search;
    }
}
