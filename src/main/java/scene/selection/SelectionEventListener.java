/*
 * Each listener is bound to one controller and one event id fixed at construction, and onUpdate
 * casts the event object to the type that id expects before forwarding it.
 */
package scene.selection;

import app.events.SelectionObserver;
import app.scene2.LinkMap;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.selection.render.SelectionGroup;

import app.mode.Mode;

import app.events.ModeEvent;

/**
 * Forwards scene events to the selection controller, according to the event id.
 * Event 0 removes a deleted object from the selection; the others make the controller reselect.
 */
public final class SelectionEventListener implements SelectionObserver {

	public final int eventId;
	public final SelectionController owner;

	public SelectionEventListener(final SelectionController owner, final int eventId){

		this.eventId = eventId;
		this.owner = owner;
	}

	@Override public void onUpdate(final Object object) {
		switch(this.eventId){
			case 0:
				final AccessorizedObj accessorizedObj = (AccessorizedObj) object;
				if (this.owner.selection.objects.contains(accessorizedObj)) {
					// All groups are dropped from the object before deselectObject updates the
					// set, so no selection group marking survives on it.
					for(final SelectionGroup group : SelectionGroup.values()) {
						SelectionController.deselectGroup(group, accessorizedObj);
					}
					owner.deselectObject(accessorizedObj);
				}
				break;
			case 1:
				SelectionController.handleComponentEvent(this.owner, (LinkMap) object);
				break;
			case 2:
				SelectionController.handleObjectEvent(this.owner, (SubComponentObj) object);
				break;
			// Id 3 is the listener the controller puts on its own onUpdate and onPause, so its
			// events are interaction modes.
			case 3:
				SelectionController.handleGroupEvent(this.owner, (InteractionMode) object);
				break;
			case 4:
				SelectionController.handleHighlightEvent(this.owner, (Mode) object);
				break;
			default:
				SelectionController.handleDefinitionEvent(this.owner, (ModeEvent) object);
				break;
		}
	}
}
