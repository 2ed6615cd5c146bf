/*
 * Wraps a FlowCollector and decides, value by value, whether to pass each one on. The filter is
 * read as a ScriptRunner2 when kind is 0 and as a BatchConfig otherwise, so kind and filter must
 * agree or the cast fails.
 */
package app.export2;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Hands on to the collector only the configurations that the export keeps: kind 0 asks the script
 * runner, any other kind drops the products that the batch excludes.
 */
public final class FilteredFlowCollector implements FlowCollector {
  public final FlowCollector collector;
  public final Object filter;
  public final int kind;

  public FilteredFlowCollector(final FlowCollector collector, final Object filter, final int kind) {
    this.collector = collector;
    this.filter = filter;
    this.kind = kind;
  }

  @Override
  public Object emit(final Object value, final Continuation $completion) {
    final Configuration configuration = (Configuration) value;
    final boolean kept = kind == 0
        ? ((ScriptRunner2) filter).acceptsConfiguration(configuration)
        : !((BatchConfig) filter).productsToExclude.contains(configuration.furniture().internalReference());
    // A dropped value returns Unit without calling the inner collector, so the upstream simply
    // moves on to its next value.
    return kept ? collector.emit(value, $completion) : Unit.INSTANCE;
  }
}
