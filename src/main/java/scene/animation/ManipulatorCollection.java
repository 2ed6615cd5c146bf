/*
 * Builds and owns the three interaction modes, gives them one shared selection set and one
 * animator, and relays picking and settings events to them. Both kinds of event arrive through
 * IndexedUpdateListener (index 0 for picking, 1 for settings) and end in a refresh of every mode.
 * The Selection queries all walk the modes through iterator() and delegate to FurnitureQuery,
 * Folds, BodyPredicate and FilterIterable.
 */
package scene.animation;

import app.map.selection.MapController;
import app.picking.PickingFacade;
import app.scene2.SceneController2;
import app.util.ArrayIterator;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.InfoPoint;
import ar.bravotix.ArCameraController;
import aurelienribon.tweenengine.Tween;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.BasePointAccessor;
import game.scene.PoiFocusController;
import java.util.HashMap;
import java.util.Iterator;
import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;
import scene.selection.InteractionMode;
import scene.selection.SelectionController;
import scene.selection.SelectionSet;
import settings.SettingsEvents;

/**
 * Holds the interaction modes used for furniture manipulation.
 * Initialization is performed in constructor.
 */
final public class ManipulatorCollection implements Selection {
    /**
     * Modes are kept in the order they were added: map controller, POI focus controller, selection
     * controller.
     */
    public final InnerArray items;

    public ManipulatorCollection(final SceneController2 sceneController) {
        final TweenAnimator animator = new TweenAnimator();

        items = new InnerArray();
        // One SelectionSet is passed to all three modes, so they all see the same selection state.
        SelectionSet model = new SelectionSet();
        this.items.add(new MapController(model, sceneController, animator));
        PoiFocusController mvrController = new PoiFocusController(model, sceneController, animator, ArCameraController.sceneCameraProvider);
        this.items.add(mvrController);
        // This collection is handed to the controller before construction ends, when items holds
        // only the first two modes and no events are subscribed yet.
        SelectionController controller = new SelectionController(model, this);
        this.items.add(controller);

        /* Point accessors used to tween the POIs. */
        BasePointAccessor accessor = new BasePointAccessor<>();
        // Tween.to calls on these point types, as in TweenAnimator.animatePois, depend on
        // accessors registered globally on Tween for each class.
        Tween.registerAccessor(ConfigPoint.class, accessor);
        Tween.registerAccessor(InfoPoint.class, new BasePointAccessor<>());

        // Subscribing comes last, after all three modes are in items, so an event reaches each of
        // them.
        PickingFacade.dispatcher.subscribe(new IndexedUpdateListener(this, 0));
        IndexedUpdateListener settingsListener = new IndexedUpdateListener(this, 1);
        SettingsEvents.changed.subscribe(settingsListener);
    }

    @Override
    public final Selection filter(final Predicate2 predicate) {
        return new BodyPredicate(predicate, this);
    }

    /**
     * The Boolean is forwarded, but notifyUpdate does not read it: every mode refreshes whatever
     * the value is.
     */
    public static void handleBaseEvent(final ManipulatorCollection target, final Boolean event) {
        target.notifyUpdate(event);
    }

    public static void handleToggle(final ManipulatorCollection target, final Boolean event) {
        target.refreshAll(event);
    }

    /**
     * Compares runtime classes exactly, so an instance of a subclass does not match its
     * superclass.
     */
    private static boolean isExactClass(final Class type, final InteractionMode instance) {
        return instance.getClass() == type;
    }

    public static boolean isInstance(final Class type, final InteractionMode instance) {
        return isExactClass(type, instance);
    }

    /** Refreshes every interaction mode. */
    private void notifyUpdate(final Boolean event) {
        for (final InteractionMode mode : (Iterable<InteractionMode>) items) {
            mode.refresh();
        }
    }

    private void refreshAll(final Boolean value) {
        for (final InteractionMode mode : (Iterable<InteractionMode>) items) {
            mode.refresh();
        }
    }

    @Override
    public final boolean any(final Predicate2 p) {
        return FurnitureQuery.findFirst(p, this) != null;
    }

    @Override
    final public boolean contains(final Object o) {
        return FurnitureQuery.contains(this, o);
    }

    @Override
    public final Object first(final Predicate2 predicate) {
        return FurnitureQuery.findFirst(predicate, this);
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(items);
    }

    /**
     * For SelectionController.class this walks items and returns the third mode; for a class that
     * no mode has exactly, such as a superclass of a mode, findFirst gives null.
     */
    public final InteractionMode findByClass(final Class type) {
        final Predicate2 isClass = item -> isInstance(type, (InteractionMode) item);
        return (InteractionMode) FurnitureQuery.findFirst(isClass, this);
    }

    /** The same look-up, under the name the editor's commands use. */
    public final InteractionMode get(final Class type) {
        return findByClass(type);
    }

    @Override
    public final Object reduce(final ExecutorsProvider functor, final Object initial) {
        return Folds.reduce(this, functor, initial);
    }

    @Override
    public final Selection map(final ComponentProvider provider) {
        return new FilterIterable(provider, this);
    }
}
