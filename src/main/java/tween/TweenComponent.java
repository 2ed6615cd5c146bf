/*
 * Registers a component factory that owns one TweenManager and advances it by the frame's delta
 * time on each BEGIN_UPDATE engine event. startTween finds that factory in the registry and starts
 * a one-tween parallel timeline that moves a TweenTarget toward up to three values. Values pass
 * through ValueAccessor, which each new instance registers for TweenTarget.
 */
package tween;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import lifecycle.EngineEvent;

public final class TweenComponent extends ComponentFactory2 {
    /**
     * The id returned by registerBuilder is what startTween uses to find the factory instance.
     */
    public final static int componentType = ComponentRegistry.registerBuilder(TweenComponent::create);
    public static final int[] EMPTY_INTS = new int[0];
    public final TweenManager tweenManager;
    {
        // Runs for every instance: each one subscribes its own update to BEGIN_UPDATE and
        // registers the accessor again.
        tweenManager = new TweenManager();
        TweenAccessor tweenAccessor = new ValueAccessor();
        Tween.registerAccessor(TweenTarget.class, tweenAccessor);
        EngineEvent.BEGIN_UPDATE.register(this::onBeginUpdate);
    }

    private void onBeginUpdate(Object event) {
        updateManager();
    }

    /** The same per-frame step, as the merged frame listener (TaskDispatcher kind 3) calls it. */
    public static void onBeginUpdate(TweenComponent component) {
        component.updateManager();
    }

    private static ComponentFactory2 create(ComponentRegistry registry) {
        return new TweenComponent();
    }

    public static void startTween(TweenTarget target, float duration, float... values) {
        // Only the manager of the instance the registry returns for componentType receives the
        // timeline.
        TweenComponent component = (TweenComponent) ComponentRegistry.findFactoryById(componentType);
        Timeline timeline = Timeline.createParallel();
        Tween tween = Tween.to(target, 0, duration);
        // Four or more values throw before anything starts. The tween type is 0, which
        // ValueAccessor ignores.
        if (values.length > 3) {
            throw new RuntimeException("You cannot combine more than 3 attributes in a tween. You can raise this limit with Tween.setCombinedAttributesLimit(), which should be called once in application initialization code.");
        }
        tween.target(values);
        if (tween.isStarted()) {
            throw new RuntimeException("You can't cast the target of a tween once it is started");
        }
        tween.cast(TweenTarget.class);
        timeline.push(tween);
        timeline.start(component.tweenManager);
    }

    private void updateManager() {
        // libGDX reports the last frame's time in seconds, so tween durations are counted in
        // seconds.
        float delta = Gdx.graphics.getDeltaTime();
        tweenManager.update(delta);
    }

    @Override
    public int[] getDependencies() {
        return EMPTY_INTS;
    }

    @Override
    public int getComponentId() {
        return componentType;
    }

    @Override
    public Component createComponent(final ComponentContainer2 entity, final ComponentId componentId) {
        return null;
    }
}
