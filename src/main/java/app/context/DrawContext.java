/*
 * Gives components the shared anchor-definition map by implementing this interface.
 */
package app.context;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import doors.DoorBuilderParams;
import java.util.HashMap;

import app.tool.component.AbstractComponentTool;

/**
 * The view a scene object has of the anchor definitions: the scene keeps one store of them
 * (AbstractComponentTool.definitions), so every object reads and fills the same map.
 */
public interface DrawContext extends Component {
    /**
     * As an interface field it is implicitly public static final: the reference is fixed, but the
     * map's entries stay writable.
     */
    HashMap<String, DoorBuilderParams> entries = AbstractComponentTool.definitions;
}
