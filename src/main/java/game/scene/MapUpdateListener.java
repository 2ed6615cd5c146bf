/*
 * Reacts to scene selection updates for a PoiFocusController, with the mode fixed at construction
 * deciding how the payload is cast and what is done. Modes 0, 1 and 3 and the default make one
 * call on the root or zone passed in. Mode 2 takes a map from roots to their zone nodes and picks
 * one target per root. It then prepares that target's root and, while focus is active and a
 * selection exists, moves the camera focus.
 */
package game.scene;

import app.command.SwitchedComponentAdapter;
import app.events.SelectionObserver;
import app.intersection.SceneTools;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import app.scene2.LinkMap;
import app.scene4.AccessorizedObj;
import app.scene4.FurnitureDispatcher;
import app.scene4.ItemComparator;
import app.scene4.SubComponentObj;
import app.selection2.SelectionContext;
import app.selection2.SelectionManager;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraAnimator;

import editing.EditMode;
import interaction.ObjectInteractionController;

import java.util.Map;

import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarMode;

public final class MapUpdateListener implements SelectionObserver
{
	public final int mode;
	public final PoiFocusController owner;

	public MapUpdateListener(final PoiFocusController owner, final int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onUpdate(final Object payload)
	{
		// A payload of the wrong type for the mode fails with ClassCastException.
		switch (mode)
		{
			case 1:
			{
				owner.deactivateIfRoot((AccessorizedObj) payload);
				break;
			}
			case 0:
			{
				final AccessorizedObj container = (AccessorizedObj) payload;
				SceneTools.prepareRoot(container);
				break;
			}
			case 3:
			{
				owner.refreshZoneForced((SubComponentObj) payload);
				break;
			}
			// Every mode other than 0 to 3 lands here; placing it before case 2 changes nothing,
			// since case 2 is matched by its own label.
			default:
			{
				owner.refreshZone((SubComponentObj) payload);
				break;
			}
			case 2:
			{
				final LinkMap map = (LinkMap) payload;
				for (final Map.Entry<AccessorizedObj, InnerArray<SubComponentObj>> entry : map.entrySet())
				{
					final AccessorizedObj root = entry.getKey();
					final InnerArray<SubComponentObj> nodes = entry.getValue();
					final SelectionManager selectionController = owner.selection;
					// The matcher is built from the selected root, or from null when there is no
					// selection context, and is rebuilt for each root.
					final AccessorizedObj iter = selectionController.context != null ? selectionController.getRoot() : null;
					final FurnitureDispatcher matcher = new FurnitureDispatcher(iter, 5);
					final ItemComparator comparator = new ItemComparator(false, null);
					final PoiDisplayOptions rootOptions = root.getContext().poiOptions;
					// Global display options, when set, override the root's own isPoiOnly flag.
					final boolean unrestricted = SceneTools.globalDisplayOptions == null
						? !rootOptions.isPoiOnly
						: !SceneTools.globalDisplayOptions.isPoiOnly;
					SubComponentObj target;
					// On filtered roots look for a match first, then fall back to the comparator's pick
					if (!unrestricted && root.getContext().selectByName)
					{
						// The first node that passes the first filter and that the matcher accepts
						// wins. If none does, the second filter is applied to those same
						// candidates and the comparator picks among what remains.
						final FilterIterable candidates = new FilterIterable((functional.Predicate2) new SwitchedComponentAdapter(24), nodes);
						target = (SubComponentObj) FurnitureQuery.findFirst(matcher, candidates);
						if (target == null)
						{
							target = (SubComponentObj) Folds.pick(new FilterIterable((functional.Predicate2) new SwitchedComponentAdapter(25), candidates), comparator);
						}
					}
					else
					{
						target = (SubComponentObj) Folds.pick(nodes, comparator);
					}

					// With no target, the root gets no preparation and no focus change.
					if (target != null)
					{
						SceneTools.prepareRoot(target.getRootParent());
						for (final ConfigPoint item : target.getZoneChildren())
						{
							// Each zone child of the target stops tracking its position, whether
							// or not a focus move follows.
							item.trackPosition = false;
						}

						// The refresh and deactivation above still apply even when focus is
						// disabled or there is no selection context.
						if (!owner.active || selectionController.context == null)
						{
							continue;
						}

						final ConfigPoint selectedItem = selectionController.selectedItem;
						final SelectionContext currentContext = selectionController.context;
						final AccessorizedObj selectedContainer = currentContext.target;
						final ObjectInteractionController objectInteractionController = owner.focusPanel;
						final SelectionContext focusContext = objectInteractionController.editor.context;
						final PoiDisplayOptions displayOptions = focusContext.target.getContext().poiOptions;
						// UI visibility here is judged from the focus panel's context options,
						// unless global options override them.
						final boolean focusShowsUi = SceneTools.globalDisplayOptions == null
							? displayOptions.mode != ToolbarMode.NO_UI
							: SceneTools.globalDisplayOptions.mode != ToolbarMode.NO_UI;
						// For a non-pickable target under a zone, EditMode.ROTATE is removed from
						// the parent zone's cache list. A selected item with an external model is
						// then passed to onSelectionChanged with false.
						if (focusShowsUi && !focusContext.isRootMode() && !target.pickable && target.getParent() instanceof SubComponentObj)
						{
							((InnerArray) ((SubComponentObj) target.getParent()).cache.b).remove(EditMode.ROTATE);
							if (focusContext.hasSelectionMode() && selectedItem != null && selectedItem.hasExternalModel())
							{
								objectInteractionController.onSelectionChanged(false, selectedItem);
							}
						}

						final PoiDisplayOptions sceneTools = currentContext.target.getContext().poiOptions;
						// Unlike focusShowsUi, this reads the current selection context's own
						// options, again overridden by global options.
						boolean useContextMode = sceneTools.mode != ToolbarMode.NO_UI;
						if (SceneTools.globalDisplayOptions != null) {
							PoiDisplayOptions globalTools = SceneTools.globalDisplayOptions;
							useContextMode = globalTools.mode != ToolbarMode.NO_UI;
						}
						if (useContextMode)
						{
							if (currentContext.isRootMode())
							{
								final CameraAnimator.AnimationCamMode mode = owner.cameraContext.cameraManipulator.getAnimationCamMode();
								// Only the FULL camera animation mode animates the move to the
								// selected container.
								final boolean animated = mode == CameraAnimator.AnimationCamMode.FULL;
								owner.focusObject(selectedContainer, null, animated, null);
								continue;
							}

							if (target.fixed)
							{
								// A fixed target is focused directly and always with animation.
								owner.focusZone(target, null, true, null);
								continue;
							}
						}

						// Otherwise focus follows the selected item without animation: its
						// configuration when it has an external model, else the target's parent
						// zone, else the target's root. With no selected item, nothing is focused.
						if (selectedItem != null)
						{
							if (selectedItem.hasExternalModel())
							{
								owner.focusZone(selectedItem.configuration, null, false, null);
								continue;
							}

							if (target.getParent() instanceof SubComponentObj)
							{
								owner.focusZone((SubComponentObj) target.getParent(), null, false, null);
								continue;
							}
							owner.focusObject(target.getRootParent(), null, false, null);
						}
					}
				}
				break;
			}
		}
	}
}
