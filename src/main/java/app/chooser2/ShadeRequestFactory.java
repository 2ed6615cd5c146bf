/*
 * Builds ConfigurationRequest objects for shade choosers from an accessory or from a configuration
 * with config-point info. The static helpers take the factory only to satisfy the call shape and
 * all delegate to buildRequest. buildRequest picks STRUCTURE or ACCESSORY level from the parent
 * instance id, then fills related ids, level, modifiable and part targets.
 */
package app.chooser2;

import controller.Serializer;
import checks.Checks;
import app.configurator5.ConfigPointInfo;
import app.picking.ToolMode;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import java.util.Collection;
import java.util.List;

public final class ShadeRequestFactory
extends Serializer {

    public ShadeRequestFactory() {
        super(1);
    }

    /**
     * Builds a SHADE request at accessory level. Related ids hold only instanceId, and level comes
     * from the accessory's location without null checks.
     */
    public final ConfigurationRequest createAccessoryShadeRequest(final long instanceId, final Accessory accessory) {
        final ConfigurationRequest request = new ConfigurationRequest(instanceId, ToolMode.SHADE, ConfigurationLevel.ACCESSORY);
        request.level = accessory.relationship().location().level;
        request.accessoryInstanceId = accessory.relationship().id();
        request.modifiable = accessory;
        request.relatedIds.add(Long.valueOf(instanceId));
        return request;
    }

    public static final ShadeRequestBundle createChooserRequest(final ShadeRequestFactory shaderequestfactory, final Configuration configuration, final List list, final ConfigPointInfo configpointinfo) {
        shaderequestfactory.getClass();
        final ConfigurationRequest request = buildRequest(configuration, list, configpointinfo);
        // A STRUCTURE request gets STRUCTURE_SHADES; every other level gets ACCESSORY_SHADES.
        final ShadeRequestType type = request.target == ConfigurationLevel.STRUCTURE ? ShadeRequestType.STRUCTURE_SHADES : ShadeRequestType.ACCESSORY_SHADES;
        return new ShadeRequestBundle(request, type);
    }

    public static final ConfigurationRequest createRequest(final ShadeRequestFactory shaderequestfactory, final Configuration configuration, final List list, final ConfigPointInfo configpointinfo) {
        shaderequestfactory.getClass();
        return buildRequest(configuration, list, configpointinfo);
    }

    public static ConfigurationRequest buildRequest(final Configuration configuration, final List list, final ConfigPointInfo chooserpresenter$ConfigPointInfo) {
        // A parent id of -1 selects STRUCTURE; any other value is looked up as an accessory.
        final boolean b = chooserpresenter$ConfigPointInfo.parentInstanceId == -1L;
        final long instanceId = configuration.instanceId();
        final ConfigurationLevel structure = b ? ConfigurationLevel.STRUCTURE : ConfigurationLevel.ACCESSORY;
        final ConfigurationRequest request = new ConfigurationRequest(instanceId, chooserpresenter$ConfigPointInfo.action, structure);
        // Copied even when it is -1, so structure requests carry -1 here.
        request.accessoryInstanceId = chooserpresenter$ConfigPointInfo.parentInstanceId;
        Accessory accessory = null;
        if(!b) {
            accessory = configuration.accessoryForInstanceId(request.accessoryInstanceId);
            if (accessory == null) {
                // A parent id with no matching accessory fails the whole request instead of
                // falling back to the structure.
                throw new IllegalArgumentException("Cannot find accessory for instance id " + request.accessoryInstanceId);
            }
        }
        request.relatedIds.addAll((Collection) list);
        PartInstance instance;
        PartInstance.PartLocation location;
        // Level is 0 for structure requests, and for accessories without a relationship or
        // location.
        request.level = ((accessory != null && (instance = accessory.relationship()) != null
                && (location = instance.location()) != null) ? location.level : 0L);
        Modifiable modifiable = accessory;
        // With no accessory, the configuration's structure becomes the modified object.
        if(modifiable == null) {
            modifiable = configuration.structure();
        }
        request.modifiable = modifiable;
        final List<PartInstance.PartTarget> partTargets = PartInstance.PartTarget.from(chooserpresenter$ConfigPointInfo.useIncrementalAnchors, chooserpresenter$ConfigPointInfo.targets);
        Checks.checkExpressionValueIsNotNull(partTargets, "from(...)");
        request.targets.addAll((Collection) partTargets);
        return request;
    }
}
