/*
 * Maps a chooser result by filling its selected items from the shade search output's category ids.
 * When diagnostics are on, it also turns the recorded load-phase marks into a timing table. It
 * uses two trackers: the configuration tracker, read for LoadPhase marks, and the parts tracker,
 * which gets the final database mark, is read for DbLoadPhase marks and is then cleared. Each
 * section of the table is added only if its tracker holds a mark for every phase of its enum.
 */
package app.chooser2;

import logging.LogTable;
import perf.PhaseTracker;
import perf.PartPerf;
import perf.ConfigurationPerf;
import debug.Diagnostics;
import kotlin.jvm.functions.Function1;
import checks.Checks;
import app.db3.DbLoadPhase;
import io.reactivex.rxjava3.functions.Function;
import app.loading.phase.LoadPhase;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import java.util.List;
import java.util.Map;

public final class ChooserResultMapper implements Function {
    public final ShadeSearch.ShadeSearchOutput output;

    public ChooserResultMapper(final ShadeSearch.ShadeSearchOutput shadesearchoutput) {

        output = shadesearchoutput;
    }

    @Override
    public Object apply(final Object obj) {
        final ChooserResult chooser2chooserresult;

        // The incoming object must be a ChooserResult; the same instance is changed in place and
        // returned.
        chooser2chooserresult = (ChooserResult) obj;

        Checks.checkParameterIsNotNull(chooser2chooserresult, "chooserResult");
        final List ids;
        if (output.hasCategories(false)) {
            ids = output.categoryIds(false);
            Checks.checkExpressionValueIsNotNull(ids, "categoryIds(...)");
        } else {
            // With no categories the selection becomes a one-element list holding -1, so
            // selectedItems is never left empty or null.
            ids = java.util.Collections.singletonList(-1L);
        }

        chooser2chooserresult.selectedItems = ids;

        PhaseTracker loadendqueue = PartPerf.tracker;

        // Timing metrics are only collected and reported when enabled
        if (Diagnostics.enabled) {
            // The parts database phase is closed here, just before its marks are read, so the
            // parts section below depends only on whether DB_LOAD_START was marked earlier.
            loadendqueue.mark(DbLoadPhase.DB_LOAD_END);

            LogTable metricslog;

            metricslog = new LogTable();

            PhaseTracker loadstartqueue = ConfigurationPerf.tracker;

            LoadPhase[] loadphases = LoadPhase.values();
            Checks.checkParameterIsNotNull(loadphases, "allValues");

            // Stays 1 only if the loop finds no missing phase; the first missing LoadPhase stops
            // the scan and drops the configuration section.
            int allRecorded = 1;

            // Report only when every phase has been recorded
            for (LoadPhase loadphase : loadphases) {
                if (!loadstartqueue.getMarks().containsKey(loadphase)) {
                    allRecorded = 0;
                    break;
                }
            }

            if (allRecorded != 0) {
                LoadPhase dbphasestart = LoadPhase.DB_LOAD_START;
                LoadPhase m3dphaseend = LoadPhase.MODEL3D_LOAD_END;

                // Full load spans the first database mark to the end of the 3D load, so it covers
                // the three partial durations below plus any gaps between them.
                long fullLoad = loadstartqueue.elapsed(dbphasestart, m3dphaseend);

                long dbLoad = loadstartqueue.elapsed(dbphasestart, LoadPhase.DB_LOAD_END);

                long preparation = loadstartqueue.elapsed(LoadPhase.MODEL3D_PREPARATION_START, LoadPhase.MODEL3D_PREPARATION_END);

                long model3dLoad = loadstartqueue.elapsed(LoadPhase.MODEL3D_LOAD_START, m3dphaseend);

                metricslog.header("Configuration loading times");

                metricslog.row("From database :", dbLoad + " ms");

                metricslog.row("Prepared for 3D :", preparation + " ms");

                metricslog.row("Loaded in 3D :", model3dLoad + " ms");

                metricslog.row("Fully loaded :", fullLoad + " ms");
            }

            // This is the same PartPerf tracker as loadendqueue, read again under another name.
            PhaseTracker partsqueue = PartPerf.tracker;

            DbLoadPhase[] allvalues = DbLoadPhase.values();
            Checks.checkParameterIsNotNull(allvalues, "allValues");

            int allDbRecorded = 1;
            for (DbLoadPhase dbloadphase : allvalues) {
                if (!partsqueue.getMarks().containsKey(dbloadphase)) {
                    allDbRecorded = 0;
                    break;
                }
            }

            if (allDbRecorded != 0) {
                long partsDbLoad = partsqueue.elapsed(DbLoadPhase.DB_LOAD_START, DbLoadPhase.DB_LOAD_END);

                metricslog.header("Parts loading times");

                metricslog.row("From database :", partsDbLoad + " ms");
            }

            // The table is still handed to the reporter when both sections were skipped; with no
            // reporter set, it is built and dropped.
            Function1 sink = Diagnostics.reporter;
            if (sink != null) {
                sink.invoke(metricslog);
            }

            // Only the parts tracker is cleared, so the next parts load starts with no marks; the
            // configuration tracker keeps its marks.
            loadendqueue.getMarks().clear();

            return chooser2chooserresult;
        }

        return chooser2chooserresult;
    }


}
