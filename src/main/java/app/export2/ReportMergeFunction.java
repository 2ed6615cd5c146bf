/*
 * Three-argument suspend lambda that merges two ConfigurationReports. invoke builds a fresh
 * instance holding both reports and the continuation, then runs its body at once.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import com.talrerel.osmose.core.model.objects.runtime.ConfigurationReport;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.android.util.CollectionUtils;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ReportMergeFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public ConfigurationReport first;
    public ConfigurationReport second;

    public ReportMergeFunction(final Continuation $completion) {
        super(3, $completion);
    }

    @Override
    public Object invoke(final Object p1, final Object p2, final Object p3) {
        // Each call gets a new instance, so the reports of separate calls never share fields.
        final ReportMergeFunction lambda = new ReportMergeFunction((Continuation) p3);
        lambda.first = (ConfigurationReport) p1;
        lambda.second = (ConfigurationReport) p2;

        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // A failure result passed in is rethrown before any merging happens.
        CollectionUtils.throwOnFailure($result);
        // The second report is merged into the first, which is returned
        final ConfigurationReport merged = this.first;
        merged.merge(this.second);

        // The first report is changed in place and returned, so anyone holding it sees the merged
        // content.
        return merged;
    }
}
