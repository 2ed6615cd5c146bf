/*
 * Describes one configuration request: which configuration instance, tool mode and level it
 * targets, plus mutable details (modifiable, related ids, accessory id, level, part targets) that
 * ShadeRequestFactory fills in after construction. equals and hashCode use the same seven fields
 * in the same order, so they stay consistent; mode is not one of them.
 */
package app.chooser2;

import app.android.util.CollectionUtils;
import checks.Checks;
import collections.CollectionUtils2;
import app.picking.ToolMode;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import java.io.Serializable;
import java.util.ArrayList;

public final class ConfigurationRequest implements Serializable {
    public Modifiable modifiable;

    /**
     * Starts empty; callers append the ids tied to this request.
     */
    public final ArrayList relatedIds;

    public long accessoryInstanceId;

    public final ToolMode mode;

    public long level;

    public final ConfigurationLevel target;

    public final long instanceId;

    /**
     * Starts empty; its order is kept by compatibilityTargets.
     */
    public final ArrayList<PartInstance.PartTarget> targets;

    public ConfigurationRequest(final long configurationInstanceId, final ToolMode toolMode, final ConfigurationLevel configurationLevel) {

        Checks.checkParameterIsNotNull(toolMode, "mode");

        Checks.checkParameterIsNotNull(configurationLevel, "target");

        mode = toolMode;
        target = configurationLevel;
        instanceId = configurationInstanceId;
        relatedIds = new ArrayList();
        targets = new ArrayList<>();
    }

    /**
     * Maps each part target through targetForCompatibility, keeping order; with no targets the
     * result is an empty list.
     */
    public final ArrayList<String> compatibilityTargets() {
        final ArrayList targetList;
        targetList = this.targets;
        final ArrayList<String> arraylist;
        arraylist = new ArrayList<>(CollectionUtils2.mapCapacity(targetList, 10));
        for (final Object obj : targetList) {
            final PartInstance.PartTarget parttarget = (PartInstance.PartTarget) obj;
            arraylist.add(parttarget.targetForCompatibility());
        }
        return arraylist;
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this != obj) {

            if (obj != null) {

                final Class i;
                i = obj.getClass();

                // Requires the exact class, not a subclass, so equality stays symmetric.
                if (ConfigurationRequest.class == i) {

                    final ConfigurationRequest confrequest;
                    confrequest = (ConfigurationRequest) obj;


                    // Two requests that differ only in mode still compare equal here.
                    if (!CollectionUtils.equal(instanceId, confrequest.instanceId))
                        return false;


                    if (!CollectionUtils.equal(relatedIds, confrequest.relatedIds))
                        return false;


                    if (!CollectionUtils.equal(target, confrequest.target))
                        return false;


                    if (!CollectionUtils.equal(modifiable, confrequest.modifiable))
                        return false;


                    if (!CollectionUtils.equal(accessoryInstanceId, confrequest.accessoryInstanceId))
                        return false;


                    if (!CollectionUtils.equal(level, confrequest.level))
                        return false;


                    if (!CollectionUtils.equal(targets, confrequest.targets))
                        return false;

                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The hash is built from current field values, so changing a mutable field alters it; do not
     * change a request while it is a key in a hash-based collection.
     */
    @Override
    public final int hashCode() {
        int i;
        i = CollectionUtils.hash(0, instanceId);

        i = CollectionUtils.hash(i, relatedIds);


        i = CollectionUtils.hash(i, target);


        i = CollectionUtils.hash(i, modifiable);


        i = CollectionUtils.hash(i, accessoryInstanceId);


        i = CollectionUtils.hash(i, level);


        i = CollectionUtils.hash(i, targets);

        return i;
    }
}
