package scene.selection;

import app.observable.LatestValueSubject;
import app.scene4.AccessorizedObj;
import app.util.ArrayIterator;
import app.util.InnerArray;

import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;

import java.util.Iterator;

/**----------------------------------------------------------------------------------
 * A list of currently selected objects, with their ids and their common orientation.
 * ----------------------------------------------------------------------------------*/
public final class SelectionSet implements Iterable<AccessorizedObj> {

	/**
	 * A single static subject shared by all sets, so the last set that publishes is the one its
	 * observers see. The live ids array is published, not a copy.
	 */
	public static final LatestValueSubject DEFAULT_COMPARATOR = new LatestValueSubject(new InnerArray<Long>(), true);
	public final InnerArray<AccessorizedObj> objects = new InnerArray<>();
	public final InnerArray<Long> ids = new InnerArray<>();
	public Model3D.Orientation orientation = Model3D.Orientation.floor;
	// Starts with all three orientation bits set
	public int orientationMask = 7;

	/** The ids of the selected objects, published on each change of a set. */
	public static LatestValueSubject selectionStatus() {
		return DEFAULT_COMPARATOR;
	}

	public static boolean isDifferent(final AccessorizedObj o1, final AccessorizedObj o2) {
		return !(o1 == o2);
	}

	/** The selected objects, under the name the rotation behaviors read them by. */
	public InnerArray<AccessorizedObj> getElements() {
		return objects;
	}

	public void clear() {
		objects.clear();
		// ids is changed and published under the set's lock so that readers holding it never see
		// ids half-cleared.
		synchronized (this) {
			ids.clear();
			DEFAULT_COMPARATOR.publish(ids);
		}
		// With objects empty this sets the mask back to 7.
		this.recomputeOrientationMask();
		orientation = Model3D.Orientation.floor;
	}

	@Override
	public Iterator<AccessorizedObj> iterator() {
		return new ArrayIterator<>(objects);
	}

	public void setSingle(final AccessorizedObj object) {
		orientation = object.getOrientation();
		synchronized (this) {
			objects.clear();
			objects.add(object);
			ids.clear();
			ids.add(Long.valueOf(object.id));
			DEFAULT_COMPARATOR.publish(ids);
		}
		this.recomputeOrientationMask();
	}

	/**
	 * ANDs the orientation masks of all objects, keeping only the bits that every selected object
	 * allows; an empty set gives 7.
	 */
	public void recomputeOrientationMask() {
		this.orientationMask = 7;
		for (final AccessorizedObj object : this.objects) {
			this.orientationMask &= object.orientationMask;
		}
	}
}
