package app.chooser2;

import app.android.cache.MetricsLog;
import app.base.Serializer;
import app.callbacks.Callback;
import checks.Checks;
import app.collections.Lists;
import app.db3.DbLoadPhase;
import io.reactivex.rxjava3.functions.Function;
import app.loading.phase.LoadEndQueue;
import app.loading.phase.LoadPhase;
import app.loading.phase.LoadStartQueue;
import app.text.Strings2;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import java.util.List;
import java.util.Map;

public final class ChooserResultMapper implements Function {
    public final ShadeSearch.ShadeSearchOutput output;

    public ChooserResultMapper(final ShadeSearch.ShadeSearchOutput shadesearchoutput) {

        output = shadesearchoutput;
    }

    /**
     * Fills selectedItems with the search's category ids, or a one-item list holding -1 when the
     * output has none.
     */
    @Override
    public Object apply(final Object obj) {
        final ChooserResult chooser2chooserresult;

        chooser2chooserresult = (ChooserResult) obj;

        Checks.checkParameterIsNotNull(chooser2chooserresult, "chooserResult");
        final List ids;
        if (output.hasCategories(false)) {
            ids = output.categoryIds(false);
            Checks.checkExpressionValueIsNotNull(ids, "categoryIds(...)");
        } else {
            // -1 stands in the selection list when there are no categories, so callers always
            // receive a non-empty list.
            ids = Lists.listOf(-1L);
        }

        chooser2chooserresult.selectedItems = ids;

        Serializer loadendqueue = LoadEndQueue.INSTANCE;
        loadendqueue.getClass();

        // Timing metrics are only collected and reported when enabled
        if (Checks.metricsEnabled) {
            loadendqueue.record(DbLoadPhase.DB_LOAD_END);

            MetricsLog metricslog;

            metricslog = new MetricsLog();

            Serializer loadstartqueue = LoadStartQueue.INSTANCE;
            loadstartqueue.getClass();

            LoadPhase[] loadphases = LoadPhase.values();
            Checks.checkParameterIsNotNull(loadphases, "allValues");

            // Stays 1 only if every LoadPhase has a start entry; a single missing phase skips the
            // whole section.
            int allRecorded = 1;

            // Report only when every phase has been recorded
            for (LoadPhase loadphase : loadphases) {
                if (!((Map) loadstartqueue.entries).containsKey(loadphase)) {
                    allRecorded = 0;
                    break;
                }
            }

            if (allRecorded != 0) {
                LoadPhase dbphasestart = LoadPhase.DB_LOAD_START;
                LoadPhase m3dphaseend = LoadPhase.MODEL3D_LOAD_END;

                // Full load spans from database start to the end of the 3D load, for example 120
                // ms of database work plus 380 ms of 3D work gives about 500 ms.
                long fullLoad = loadstartqueue.durationBetween(dbphasestart, m3dphaseend);

                long dbLoad = loadstartqueue.durationBetween(dbphasestart, LoadPhase.DB_LOAD_END);

                long preparation = loadstartqueue.durationBetween(LoadPhase.MODEL3D_PREPARATION_START, LoadPhase.MODEL3D_PREPARATION_END);

                long model3dLoad = loadstartqueue.durationBetween(LoadPhase.MODEL3D_LOAD_START, m3dphaseend);

                MetricsLog.addSection(metricslog, "Configuration loading times", null, 2, null);

                metricslog.add("From database :", dbLoad + " ms");

                metricslog.add("Prepared for 3D :", Strings2.appendToString(new StringBuilder(), preparation, " ms"));

                metricslog.add("Loaded in 3D :", model3dLoad + " ms");

                metricslog.add("Fully loaded :", Strings2.appendToString(new StringBuilder(), fullLoad, " ms"));
            }

            Serializer partsqueue = LoadEndQueue.INSTANCE;
            partsqueue.getClass();

            DbLoadPhase[] allvalues = DbLoadPhase.values();
            Checks.checkParameterIsNotNull(allvalues, "allValues");

            int allDbRecorded = 1;
            for (DbLoadPhase dbloadphase : allvalues) {
                if (!((Map) partsqueue.entries).containsKey(dbloadphase)) {
                    allDbRecorded = 0;
                    break;
                }
            }

            if (allDbRecorded != 0) {
                long partsDbLoad = partsqueue.durationBetween(DbLoadPhase.DB_LOAD_START, DbLoadPhase.DB_LOAD_END);

                MetricsLog.addSection(metricslog, "Parts loading times", null, 2, null);

                metricslog.add("From database :", partsDbLoad + " ms");
            }

            // The metrics log is only delivered if a debug sink is set; otherwise it is built and
            // dropped.
            Callback sink = Checks.debugSink;
            if (sink != null) {
                sink.invoke(metricslog);
            }

            ((Map) loadendqueue.entries).clear();

            return chooser2chooserresult;
        }

        return chooser2chooserresult;
    }


}
