package containers;

import com.badlogic.gdx.utils.Array;

/** libGDX's growable array under the name the profile extrusion uses. */
@SuppressWarnings("rawtypes")
public class GrowableArray extends Array {
}
