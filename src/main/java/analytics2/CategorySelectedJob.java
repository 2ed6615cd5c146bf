/*
 * Coroutine body that looks up a category by id and, if it is found, tracks an action whose
 * parameters are filled by the given CategoryParams. create copies the captured id and params into
 * a fresh instance for each run, and invoke starts that copy at once with Unit as its input.
 */
package analytics2;

import app.db2.DataAccess;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.HashMap;

public final class CategorySelectedJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final long categoryId;
  public final CategoryParams categoryParams;

  public CategorySelectedJob(final long categoryId, final CategoryParams categoryParams, final Continuation continuation) {
    super(2, continuation);
    this.categoryId = categoryId;
    this.categoryParams = categoryParams;
  }

  @Override
  public final Continuation create(final Object value, final Continuation continuation) {
    return new CategorySelectedJob(categoryId, categoryParams, continuation);
  }

  @Override
  public Object invoke(final Object scope, final Object continuation) {
    return ((CategorySelectedJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(final Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failure passed in as the resume value is rethrown before any lookup.
    ResultKt.throwOnFailure(obj);
    // The lookup is a plain call, so the body finishes in one pass and never returns the suspended
    // marker.
    final var category = DataAccess.getCategoryData().findCategory(categoryId);
    // An id with no matching category tracks nothing.
    if (category != null) {
      HashMap extras = AnalyticsRegistry.extras;
      AnalyticsRegistry.tracker.onEventParams(
          AnalyticsEvent.Companion.buildAction(new CategoryAction(categoryParams, category)));
    }
    return Unit.INSTANCE;
  }
}
