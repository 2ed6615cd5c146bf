/*
 * Continuation for a suspended exportReport of ConfigurationReportExporter. On resume it stores
 * the result, sets the sign bit of label and calls exportReport again with a null argument.
 */
package app.export2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportContinuation
    extends ContinuationImpl {
  public ConfigurationReportExporter receiver;
  public Object result;
  public int label;
  public final ConfigurationReportExporter owner;

  public ReportContinuation(final ConfigurationReportExporter configurationReportExporter,
                     final Continuation $completion) {
    super($completion);
    this.owner = configurationReportExporter;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    this.result = $result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.exportReport(null, this);
  }
}
