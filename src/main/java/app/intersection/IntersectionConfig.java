/*
 * Creation settings for an intersection component: the asset whose scene is picked, and two group
 * flags that are off by default.
 */
package app.intersection;

import app.assets5.AssetRequest;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/**
 * Configuration for the intersection component.
 */
public final class IntersectionConfig extends ComponentId {

    public final AssetRequest asset;
    public boolean grouped = false;
    /**
     * Only this flag creates the groups; grouped only decides how they are filled.
     */
    public boolean withGroups = false;

    public IntersectionConfig(AssetRequest asset) {
        super(IntersectionFactory.TYPE_ID);
        this.asset = asset;
    }

}
