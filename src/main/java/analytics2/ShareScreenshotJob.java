/*
 * Coroutine body that first records the share action, then collects the furniture of every
 * configuration in the primary model's current project. It reduces that furniture to one entry per
 * id and reports each entry through the product tracker. create makes a fresh copy for each run,
 * and invoke starts it with Unit as input. The body never suspends.
 */
package analytics2;

import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Furniture;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import app.core.AppController;
import app.chooser2.VisualizationPresenter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Tracks the shared screenshot and every distinct furniture of the current configurations, in case
 * it is part of the screenshot.
 *
 * <p>Does so in an async job.
 */
public final class ShareScreenshotJob extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Analytics analytics;

  public ShareScreenshotJob(final Analytics analytics, final Continuation continuation) {
    super(2, continuation);
    this.analytics = analytics;
  }

  @Override
  public final Continuation create(final Object value, final Continuation continuation) {
    return new ShareScreenshotJob(analytics, continuation);
  }

  @Override
  public Object invoke(final Object scope, final Object continuation) {
    return ((ShareScreenshotJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(final Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    // Mask 2 selects trackDefault's default label, so the action is sent with no label.
    Analytics.trackDefault(analytics, EventAction.SHARE_SCREENSHOT, null, 2, null);
    // Keyed by furniture id in insertion order, so reports follow the order of the configurations.
    final Map<Long, Furniture> furnitures = new LinkedHashMap<>();
    // Configurations without furniture are filtered out, and the cast requires the primary model
    // to be a VisualizationPresenter.
    final List<Furniture> allFurniture =
        ((VisualizationPresenter) AppController.Companion.getPrimaryModel())
            .model
            .currentState
            .project
            .allConfigurations()
            .stream()
            .map(Configuration::furniture)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    // Keeps the first furniture seen for each id.
    allFurniture
        .stream()
        .map(
            o -> {
              // Only the effect on furnitures counts here: ids 5, 7, 5 leave two entries, the
              // first 5 and the 7.
              final var existing = furnitures.get(o.id());
              if (existing == null) {
                furnitures.put(o.id(), o);
                return o;
              }
              return existing;
            })
        .collect(Collectors.toList());
    // One report per distinct id, tagged SHARE_SCREENSHOT; a project with no furniture yields only
    // the action tracked above.
    furnitures
        .values()
        .forEach(
            f ->
                AnalyticsRegistry.getProductTracker()
                    .trackFurnitureAction(AnalyticsFeature.SHARE_SCREENSHOT, f));
    return Unit.INSTANCE;
  }
}
