/*
 * Keeps a set of picked scene objects selected and highlighted, and suspends or restores that
 * selection as the scene and the interaction modes change. Picks arrive through the filter from
 * createTicketFilter, which hands the hit object to selectObject. selectObject adds or removes
 * that object's root in the SelectionSet, marks it in SELECTION_GROUP_1 and turns the highlighter
 * on or off. The six SelectionEventListener fields, subscribed in the constructor, route scene,
 * mode, settings and event-bus notifications back here, mostly into reselect, and dispose removes
 * those same instances. reselect and deactivate switch the disposed and active flags and publish
 * the controller on onUpdate or onPause.
 */
package scene.selection;

import app.cache.CompositeHandler;
import app.events.TicketHandler;
import app.pellerix.PelleRixController;
import app.scene2.LinkMap;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.scene4.FurnitureDispatcher;
import app.scene4.SubComponentObj;
import app.scene8.SceneHolder;
import app.selection.render.SelectionGroup;

import ar.bravotix.ArCameraController;

import collision2.OrientedBox;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.mode.Mode;

import gridtiles.GridTile;

import app.events.EventBus;
import app.events.ModeEvent;

import query.Selection;

import vector.Vector32;

import java.util.Collection;

public final class SelectionController extends InteractionMode {

	public final SelectionSet selection;
	/**
	 * When false, each append first empties the set, and deselectObject clears the whole set
	 * instead of removing one object.
	 */
	public boolean multiSelect;
	public final Selection collisionChecker;
	/**
	 * Set by deactivate and cleared by reselect. While it is true, selectObject ignores picks and
	 * returns false, and a second deactivate skips the group deselection.
	 */
	public boolean disposed;
	public final PelleRixController highlighter;

	/**
	 * Reused by computeSelectionBounds, so every call returns this same instance with new
	 * contents.
	 */
	public final OrientedBox boundingBox = new OrientedBox();

	// The listeners the constructor subscribes, kept to be removed at dispose.
	private final SelectionEventListener removedListener = new SelectionEventListener(this, 0);
	private final SelectionEventListener pendingListener = new SelectionEventListener(this, 1);
	private final SelectionEventListener boundsListener = new SelectionEventListener(this, 2);
	private final SelectionEventListener modeListener = new SelectionEventListener(this, 3);
	private final SelectionEventListener settingsListener = new SelectionEventListener(this, 4);
	private final SelectionEventListener eventBusListener = new SelectionEventListener(this, 5);

	/**
	 * The subscribed listeners are the field instances so that dispose can pass the same objects
	 * to removeListener; modeListener goes on both onUpdate and onPause.
	 */
	public SelectionController(SelectionSet selection, Selection selectionController){
		this.collisionChecker = selectionController;
		this.selection = selection;
		this.disposed = false;

		this.highlighter = new PelleRixController(this, ArCameraController.sceneCameraProvider);
		SceneObjects.removedListeners.subscribe(removedListener);
		SceneObjects.pendingListeners.subscribe(pendingListener);
		SceneObjects.boundsListeners.subscribe(boundsListener);

		onUpdate.subscribe(modeListener);
		onPause.subscribe(modeListener);
		SceneHolder.settings.subscribe(settingsListener);
		((EventBus) ComponentRegistry.get(EventBus.COMPONENT_TYPE)).subscribe(eventBusListener);
	}

//  ----- Callback event listeners -----

	private void onComponentChanged(final LinkMap object){
		this.reselect();
	}

	private void onObjectChanged(final SubComponentObj object){
		this.reselect();
	}

	/**
	 * Both onUpdate and onPause carry this controller when it publishes from reselect or
	 * deactivate, and the identity check keeps those own publications from starting another
	 * reselect.
	 */
	private void onSelectionGroupChanged(final InteractionMode mode){
		if (mode != this) {
			this.reselect();
		}
	}

	private void onHighlightChanged(final Mode interactionMode){
		this.reselect();
	}

	private void onDefinitionChanged(final ModeEvent modeEvent){
		this.reselect();
	}

	/**
	 * These static forwarders give SelectionEventListener access to the private callbacks, each of
	 * which ends in reselect.
	 */
	public static void handleComponentEvent(final SelectionController self, final LinkMap linkMap){
		self.onComponentChanged(linkMap);
	}

	public static void handleObjectEvent(final SelectionController self, final SubComponentObj subComponentObj) {
		self.onObjectChanged(subComponentObj);
	}

	public static void handleGroupEvent(final SelectionController self, final InteractionMode interactionMode){
		self.onSelectionGroupChanged(interactionMode);
	}

	public static void handleHighlightEvent(final SelectionController self, final Mode selectionUpdateMode) {
		self.onHighlightChanged(selectionUpdateMode);
	}

	public static void handleDefinitionEvent(final SelectionController self, final ModeEvent modeEvent){
		self.onDefinitionChanged(modeEvent);
	}

	private boolean isForeignSelection(final InteractionMode selectionUpdateMode) {
		return selectionUpdateMode != this && selectionUpdateMode.active;
	}

	public static boolean isOtherActive(final SelectionController self, final InteractionMode interactionMode) {
		return self.isForeignSelection(interactionMode);
	}

	/**
	 * With a null object the group is removed from every object in the scene registry, not only
	 * from the selected ones.
	 */
	public static void deselectGroup(final SelectionGroup group, final AccessorizedObj object){
		if (object != null){
			object.deselect(group);
		} else {
			for (final AccessorizedObj interactiveObject : (SceneObjects) ComponentRegistry.get(SceneObjects.COMPONENT_TYPE)) {
				interactiveObject.deselect(group);
			}
		}
	}

	/**
	 * Deselects group 1 on every scene object, not just the selected ones, then empties the set,
	 * which publishes the empty id list, and hides the highlight.
	 */
	@Override public void clearSelection() {
		for (final AccessorizedObj object : (SceneObjects) ComponentRegistry.get(SceneObjects.COMPONENT_TYPE)) {
			object.deselect(SelectionGroup.SELECTION_GROUP_1);
		}
		this.selection.clear();
		this.highlighter.deactivate();
	}

	/**
	 * Releases the highlighter's subscription and its per-tile renderers, then unsubscribes each
	 * listener field from the sources the constructor used; the disposed flag is left as it is.
	 */
	@Override public void dispose() {
		final PelleRixController highlighter = this.highlighter;
		highlighter.subscription.remove();
		for (final GridTile tile : (Collection<GridTile>) highlighter.renderers.values()) {
			tile.dispose();
		}
		SceneObjects.removedListeners.removeListener(removedListener);
		SceneObjects.pendingListeners.removeListener(pendingListener);
		SceneObjects.boundsListeners.removeListener(boundsListener);
		onUpdate.removeListener(modeListener);
		onPause.removeListener(modeListener);
		SceneHolder.settings.removeListener(settingsListener);
		((EventBus) ComponentRegistry.get(EventBus.COMPONENT_TYPE)).removeListener(eventBusListener);
	}

	@Override public TicketHandler createTicketFilter() {
		return new TicketSelectionFilter(this);
	}

	/**
	 * Returns false when the controller is suspended, or when the pick hit no selectable object,
	 * which clears the whole selection; otherwise it toggles the hit root object and returns true.
	 */
	public boolean selectObject(final ComposedObj intersectedObj){

		if(this.disposed){
			return false;
		}

		// we can intersect with models not being part of the selection.
		final AccessorizedObj object = intersectedObj instanceof AccessorizedObj ? ((AccessorizedObj) intersectedObj).getRootParent() : null;
		// We can intersect with nothing at all.
		if (object == null){
			// We intersected with nothing : we clear every selections
			this.clearSelection();
			return false;
		}

		final SelectionSet selectionSet = this.selection;
		final boolean multiSelection = this.multiSelect;
		// We intersected with a piece.
		final boolean inSet = selectionSet.objects.contains(object);
		// True only in multi-select when the orientations can mix: the object or the set is
		// floor_and_wall, or both share one orientation.
		final boolean ambiguousGroup =
			multiSelection
				&&
				(object.getOrientation() == Model3D.Orientation.floor_and_wall
					||
					object.getOrientation() == selectionSet.orientation
					||
					selectionSet.orientation == Model3D.Orientation.floor_and_wall);

		final boolean isSet= selectionSet.objects.any(new FurnitureDispatcher(object ,4));
		// Removal happens only for an object already in the set when isSet is false or
		// ambiguousGroup holds. In single-select with the object already selected, isSet true
		// gives append = !(true && false) = true, so the set is rebuilt with just that object;
		// isSet false gives append = false, so the object is deselected.
		final boolean append = !( inSet && (!isSet || ambiguousGroup) );
		if (append) {
			if (!multiSelect) {
				for (final AccessorizedObj o : this.selection) {
					o.deselect(SelectionGroup.SELECTION_GROUP_1);
				}
				this.selection.clear();
			}
			object.select(SelectionGroup.SELECTION_GROUP_1);

			// The set takes the root's orientation when it is empty, which is always so in
			// single-select after the clear above, or when its orientation is floor_and_wall.
			final AccessorizedObj root = object.getRootParent();
			if (selectionSet.objects.isEmpty() || selectionSet.orientation == Model3D.Orientation.floor_and_wall){
				selectionSet.orientation = root.getOrientation();
			}
			// objects, ids and the published id list change together under the set's own lock,
			// which SelectionSet also takes for its ids.
			synchronized (selectionSet) {
				selectionSet.objects.add(root);
				selectionSet.ids.add(Long.valueOf(root.id));
				SelectionSet.DEFAULT_COMPARATOR.publish(selectionSet.ids);
			}
			// The mask is the AND of each member's orientationMask starting from 7, so adding an
			// object can only clear bits.
			selectionSet.recomputeOrientationMask();
			this.highlighter.activate();
		} else {
			SelectionController.deselectGroup(SelectionGroup.SELECTION_GROUP_1, object);
			this.deselectObject(object);
		}

		return true;
	}

	/**
	 * Does nothing for an object not in the set. In multi-select it removes that one object and
	 * recomputes the orientation; in single-select any selected object empties the whole set.
	 */
	public void deselectObject(final AccessorizedObj object){
		if (!this.selection.objects.contains(object)) {
			return;
		}

		if (this.multiSelect && object != null){
			this.selection.objects.remove(object);
			synchronized (this.selection) {
				this.selection.ids.remove(Long.valueOf(object.id));
				SelectionSet.DEFAULT_COMPARATOR.publish(this.selection.ids);
			}
			if (!this.selection.objects.isEmpty()) {
				this.selection.recomputeOrientationMask();
				// The orientation restarts at floor_and_wall and takes the first member with
				// another orientation. With A floor_and_wall and C floor left, A is skipped and
				// the set becomes floor; if only floor_and_wall members remain, it stays
				// floor_and_wall.
				this.selection.orientation = Model3D.Orientation.floor_and_wall;

				for (final AccessorizedObj theObject : this.selection) {
					if (theObject.getOrientation() != Model3D.Orientation.floor_and_wall) {
						this.selection.orientation = theObject.getOrientation();
						break;
					}
				}
			}
			if (this.selection.objects.isEmpty()) {
				this.highlighter.deactivate();
			}
		} else {
			this.selection.clear();
			this.highlighter.deactivate();
		}
	}

// ----- Interaction mode -----

	public void deactivate() {
		// Group markings are dropped only on the first call after a reselect, and the selection
		// contents are kept, so a later reselect marks the same objects again.
		if (!this.disposed) {
			for (final AccessorizedObj o : this.selection) {
				o.deselect(SelectionGroup.SELECTION_GROUP_1);
				o.deselect(SelectionGroup.SELECTION_GROUP_2);
			}
		}
		this.disposed = true;
		this.highlighter.deactivate();
		active = false;
		onPause.publish(this);
	}

	/**
	 * Writes the mean of the selected objects' world bounding-box centers into result. Centers
	 * (0,0,0) and (2,4,0) sum to (2,4,0) and scale by 1/2 to (1,2,0). With no objects the factor
	 * is 1.0f / 0, which is float infinity.
	 */
	public void applyBoundsTo(final Vector32 result) {
		// The result starts from zero, so a value it already holds is not added into the average.
		result.set(0, 0, 0);
		final SelectionSet selection = this.selection;
		for (final AccessorizedObj o : selection) {
			result.add(o.getWorldBoundingBox().getCenter());
		}
		result.scale(1.0f / selection.objects.size);
	}

	/**
	 * Grows the box over all eight corners of each selected object's world box; with an empty
	 * selection it returns the box as reset left it.
	 */
	public OrientedBox computeSelectionBounds(){
		this.boundingBox.reset();
		for(final AccessorizedObj object: this.selection){
			final Vector32[] corners = object.getWorldBoundingBox().getCorners();
			for (int i = 0; i < 8; i++) {
				this.boundingBox.expand(corners[i]);
			}
		}

		return this.boundingBox;
	}

	/**
	 * Resumes the selection only when no screenshot is being rendered, an enabled mode is active
	 * and the collision check finds no match; every other case deactivates.
	 */
	public void reselect() {
		if(com.bumptech.glide.AppHelpers.renderingScreenshot){
			this.deactivate();
		} else {
			final Mode interactionMode = SceneHolder.getActive();
			if (interactionMode != null && interactionMode.isEnabled()) {
				// We check the last selection state, according to the collision system
				final 	boolean colliding = this.collisionChecker.any(new CompositeHandler(this, 13));
				if (!colliding) {
					// Clearing disposed lets selectObject accept picks again.
					disposed = false;
					for (final AccessorizedObj o : this.selection) {
						o.select(SelectionGroup.SELECTION_GROUP_1);
						o.deselect(SelectionGroup.SELECTION_GROUP_2);
					}
					// Highlighting starts only if something is selected, while the controller
					// becomes active either way.
					if(!this.selection.objects.isEmpty()) {
						this.highlighter.activate();
					}
					active = true;
					onUpdate.publish(this);
				} else {
					this.deactivate();
				}
			} else {
				this.deactivate();
			}
		}
	}
}
