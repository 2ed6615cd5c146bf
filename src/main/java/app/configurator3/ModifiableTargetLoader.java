package app.configurator3;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;

import app.android.util.Pair2;
import app.db2.DataLayer;
import app.db2.RowCursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Loads targets onto modifiables in batches, grouped by container, so that one cursor query serves
 * all of them.
 */
public abstract class ModifiableTargetLoader {

    /**
     * Update modifiables by replacing their existing targets with those described
     * by the parameters.
     * @param request a set of related parameters
     */
    public static void loadTargetsForModifiables(final ShadesRequest request) {
        final Map<Long, ContainerGroup> containerGroups = new LinkedHashMap<>();
        final Set<Object> fileableIds = new LinkedHashSet<>();
        final Set<Long> containerIds = new LinkedHashSet<>();
        String fileableType = null;

        // Modifiables that are already built, or have no container of this type, are skipped and
        // keep their targets.
        for (final Modifiable modifiable : Objects.requireNonNull(request.modifiables)) {
            final Long containerId = modifiable.containerId(request.containerType);

            // Skip already-built modifiables
            if (modifiable.isConstructionDataReady() || containerId == null) {
                continue;
            }

            final Pair2<String, Long> fileableInfo = modifiable.getFileableInfo();
            // Only the first fileable type seen is used for the query, so every modifiable in one
            // request is expected to share a type.
            if (fileableType == null) {
                fileableType = fileableInfo.first;
            }

            // Put modifiables into groups by container
            // so we can populate modifiables with a single query.
            fileableIds.add(modifiable.getFileableInfo().second);
            containerIds.add(containerId);
            ContainerGroup containerGroup = containerGroups.get(containerId);
            if (containerGroup == null) {
                containerGroup = new ContainerGroup();
                containerGroups.put(containerId, containerGroup);
            }

            List<Modifiable> modifiablesForFileable = containerGroup.modifiablesByFileableId.get(fileableInfo.second);
            if (modifiablesForFileable == null) {
                modifiablesForFileable = new ArrayList<>();
                containerGroup.modifiablesByFileableId.put(fileableInfo.second, modifiablesForFileable);
            }
            modifiablesForFileable.add(modifiable);
        }

        // Nothing to load
        if (fileableType == null) {
            return;
        }

        // Find the overridability rules per container
        final List<Long> neededContainerIds = new ArrayList<>();
        final Map<Long, Map<Long, Long>> overridabilityPerContainer = new LinkedHashMap<>();

        for (final long containerId : containerIds) {
            final Map<Long, Long> overridabilityRules = Objects.requireNonNull(request.cache).get(containerId);

            if (overridabilityRules == null) {
                neededContainerIds.add(containerId);
            } else {
                overridabilityPerContainer.put(containerId, overridabilityRules);
            }
        }

        // Containers missing from the cache get an empty map first. A container with no rule rows
        // is then still cached as empty, and it is not queried again.
        if (!neededContainerIds.isEmpty()) {
            for (final long containerId : neededContainerIds) {
                overridabilityPerContainer.put(containerId, new LinkedHashMap<>());
            }

            // Fill the missing overridability rules
            try (final RowCursor overridableCursor = Objects.requireNonNull(request.bulkQuery).call(containerIds)) {
                while (overridableCursor.moveToNext()) {
                    // Column 0 is the container id, column 1 the target id and column 2 the limit.
                    // A row whose container is not in the request throws.
                    final Map<Long, Long> overridability = Objects.requireNonNull(overridabilityPerContainer.get(overridableCursor.getLong(0)));
                    overridability.put(overridableCursor.getLong(1), overridableCursor.getLong(2));
                }

                for (final long containerId : neededContainerIds) {
                    final Map<Long, Long> overridabilityRules = overridabilityPerContainer.get(containerId);
                    if (overridabilityRules != null) {
                        Objects.requireNonNull(request.cache).put(containerId, overridabilityRules);
                    }
                }
            }
        }

        // Update modifiables with their new targets
        try (final RowCursor cursor = (RowCursor) Objects.requireNonNull(request.cursorQuery).createQuery(fileableType, fileableIds, containerIds)) {
            final List<BaseTarget> targets = new ArrayList<>();
            // -1 stands for no container yet, so the first row always looks up its rules.
            long previousContainerId = -1;
            // Rules of the current container, looked up again only when the container changes
            Map<Long, Long> overridabilityRules = new LinkedHashMap<>();

            // For each target in each container...
            while (cursor.moveToNext()) {
                BaseTarget target = (BaseTarget) Objects.requireNonNull(request.producer).produce(cursor, request.context);
                targets.add(target);
                long rowContainerId = ((Number) Objects.requireNonNull(request.idFunction).call(cursor)).longValue();
                // Optimization for common case, when records are grouped by container.
                if (previousContainerId != rowContainerId) {
                    // Gives null when the container is in neither map, which makes the get in the
                    // following rule step throw.
                    overridabilityRules = overridabilityPerContainer.get(rowContainerId);
                    previousContainerId = rowContainerId;
                }

                // Apply the container's overridability rule to the target
                if (target.overridable()) {
                    final Long limit = overridabilityRules.get(target.id());
                    if (limit == null) {
                        target.setOverridable(false);
                    } else {
                        final boolean isSpecifiedUnlimited = limit == 1L;
                        target.setOverridable(isSpecifiedUnlimited
                                ? target.isRemovable()
                                : limit > 0L);
                    }
                }

                // Targets from containers outside the request are still built and rules are
                // applied to them, but nothing is saved.
                final ContainerGroup containerGroup = containerGroups.get(rowContainerId);
                if (containerGroup == null) {
                    continue;
                }
                final List<Modifiable> targetModifiables = containerGroup.modifiablesByFileableId.get(Objects.requireNonNull(request.listKeyFunction).call(cursor));
                if (targetModifiables != null) {
                    // Every modifiable after the first one of a fileable is flagged when saving the target.
                    int index = 0;
                    for (final Modifiable modifiable : targetModifiables) {
                        index += 1;
                        // Only the first modifiable of each fileable is passed false; for example,
                        // three modifiables receive false, true and true.
                        modifiable.saveTarget(request.containerType, target, index > 1);
                    }
                }
            }
        }
    }

    /**
     * Save all accessory and shade targets to the data layer.
     * @param dataLayer The data layer to use
     * @param modifiables The modifiables to fetch targets from
     */
    public static void addTargetsToDataLayer(
        final DataLayer dataLayer,
        final Collection<Modifiable> modifiables
    ) {
        // All accessory targets are added before all shade targets, whatever the order of the
        // modifiables.
        final ArrayList<BaseTarget> targets = new ArrayList<>();
        final ArrayList<BaseTarget> shadeTargets = new ArrayList<>();
        for (final Modifiable modifiable : modifiables) {
            targets.addAll(modifiable.allTargets(Modifiable.ModifiableType.ACCESSORIES));
            shadeTargets.addAll(modifiable.allTargets(Modifiable.ModifiableType.SHADES));
        }
        dataLayer.getDocumentData().attachDocuments(targets);
        dataLayer.getDocumentData().attachDocuments(shadeTargets);
    }

    /** The modifiables of one container, by fileable id. */
    static final class ContainerGroup {
        final Map<Object, List<Modifiable>> modifiablesByFileableId = new LinkedHashMap<>();
    }
}
