/*
 * Builds a displayable Configuration from a JSON document that holds global target/choice pairs
 * and an optional list of modules. readConfigurationJson parses the JSON. Without modules, it
 * folds the global pairs into a configuration id and hands that id to
 * ConfigurationConverter.readConfigurationId. With modules, it sorts and reindexes them, and
 * readConfigurationFromSeed places a seed module on the structure of a fresh copy of a seed
 * configuration. The other modules are then chained leftward and rightward through addModule, each
 * on the accessories of the module placed before it. If any neighbour cannot be placed,
 * readConfigurationFromNextModule restarts from a new copy with the next module as seed.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import app.json.JsonNode;
import app.json.JsonParser;
import app.text.Strings2;

import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.utils.parts.PartsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ConfigurationConverterFromJson implements Serializable {
    public ConfigurationConverterFromJson() {}

    /**
     * Walks the accessory locations the given modifiable exposes and skips those whose orientation
     * differs from a non-null filter. At each remaining location it asks itemFactory to create the
     * module's configChoice part, parented on the modifiable, and casts the result to Accessory.
     * The first non-null part wins, and null means no allowed location accepted the module. With a
     * null filter every location is tried, which is how a seed module is placed on the bare
     * structure.
     */
    private static Accessory accessoryToLoadForModule(
            final ConfigurationCreator itemFactory,
            final Configuration configuration,
            final Modifiable retrieveModifiables,
            final ConfigurationModule configurationModule,
            final LocationOrientation location) {
        for (final AssemblyLocation assemblyLocation : retrieveModifiables.<AssemblyLocation>allTargets(Modifiable.ModifiableType.ACCESSORIES)) {
            // Only use this location if it is compatible with the filter
            if (null != location && assemblyLocation.orientation() != location) {
                continue;
            }

            final Accessory accessory = (Accessory) itemFactory.createPart(
                    configuration,
                    PartToDisplay.fromConfigChoice(
                            Modifiable.ModifiableType.ACCESSORIES,
                            PartInstance.from(
                                    configuration, retrieveModifiables, assemblyLocation),
                            retrieveModifiables, // parent
                            configurationModule.configChoice));
            if (null != accessory) {
                return accessory;
            }
        }
        return null;
    }

    /**
     * @param location Add on the given location around the module.
     *                 Use NULL to check on the whole module
     * @return The added module if found
     */
    private static Accessory addModule(final ConfigurationCreator itemFactory,
                                       final Configuration configuration,
                                       final List<SplittedConfigurationIdPart> splitParts,
                                       final ConfigurationModule configurationModule,
                                       final ModuleManager moduleManager,
                                       final LocationOrientation location) {
        // Each accessory of the neighbouring module is tried as the parent, in the manager's
        // order. The first one that accepts the new module on the requested side ends the search:
        // if the second accessory accepts, the third is never tried.
        Accessory lastAccessory = null;
        for (final Accessory accessory : moduleManager.accessoriesOfModule()) {
            lastAccessory = accessoryToLoadForModule(itemFactory, configuration, accessory, configurationModule, location);
            if (null != lastAccessory) {
                break;
            }
        }
        // No accessory accepted the module on that side. The caller treats this null as a failed
        // chain and restarts with another seed.
        if (null == lastAccessory) {
            return null;
        }

        addModuleAccessory(itemFactory, configuration, splitParts, configurationModule, lastAccessory);
        return lastAccessory;
    }

    /**
     * Fills a freshly placed module accessory in three passes: its default parts, then the global
     * selections, then the module's own selections. Both selection passes are scoped to the
     * accessory's module index counted from the left. Module selections come last, so they are
     * applied after the global ones for the same module.
     */
    private static void addModuleAccessory(final ConfigurationCreator itemFactory,
                                           final Configuration configuration,
                                           final List<SplittedConfigurationIdPart> splitParts,
                                           final ConfigurationModule configurationModule,
                                           final Accessory accessory) {
        // Load accessories preset
        for (final BasePart accessoryParts : PartsUtils.defaultPartsOnAccessoryLoad(configuration, itemFactory,
                accessory, null, new ArrayList<>(), false, false)) {
            // Default parts are stored before any selection is read, so the selections are applied
            // on top of the preset parts.
            configuration.storeDisplayedPart(accessoryParts, false);
        }

        // Load global configurations & choices preset
        ConfigurationConverter.readPartsWithRetry(splitParts, itemFactory, configuration,
                accessory.moduleManager().moduleIndexFromLeft(),
                ConfigurationConverter.ConfigurationIdStyle.SIMPLIFIED_MATCHING_REFERENCE,
                true, true);

        // Load module configurations & choices preset
        final List<SplittedConfigurationIdPart> moduleSplits = new ArrayList<>();
        // Module pairs are turned into the same id form as the global pairs, so readPartsWithRetry
        // handles both lists alike.
        for (final ConfigurationPair configurationPair : configurationModule.configurations) {
            final String remappedId = ConfigurationConverter.configurationIdOfPart(
                    configurationPair.configTarget, configurationPair.configChoice);
            moduleSplits.add(new SplittedConfigurationIdPart(remappedId));
        }
        ConfigurationConverter.readPartsWithRetry(moduleSplits, itemFactory, configuration,
                accessory.moduleManager().moduleIndexFromLeft(),
                ConfigurationConverter.ConfigurationIdStyle.SIMPLIFIED_MATCHING_REFERENCE,
                true, false);
    }

    /**
     * Reads the config_target and config_choice strings from one selection object and carries them
     * as getString returns them, with no check on empty values.
     */
    private static ConfigurationPair configurationPairFromJson(final JsonNode jsonNode) {
        final String target = jsonNode.getString("config_target");
        final String choice = jsonNode.getString("config_choice");
        return new ConfigurationPair(target, choice);
    }

    /**
     * Moves the seed one module to the right after a failed chain. With three modules and a
     * failing seed at index 2, the next index is 3, which reaches the list size, so the build
     * gives up with an IllegalArgumentException instead of recursing further. Each retry starts
     * from the untouched seedConfiguration, so parts placed by the failed attempt are dropped.
     */
    private static Configuration readConfigurationFromNextModule(final List rawModuleListForDisplay,
                                                                 final ConfigurationCreator itemFactory,
                                                                 final Configuration seedConfiguration,
                                                                 final List<SplittedConfigurationIdPart> splitParts,
                                                                 final Integer previousModuleIndex) {
        // Try again with the next module as seed
        final int newModuleIndex = previousModuleIndex + 1;
        if (newModuleIndex >= rawModuleListForDisplay.size()) {
            throw new IllegalArgumentException("Could not find any configuration matching the given module list");
        }
        return readConfigurationFromSeed(itemFactory, seedConfiguration, splitParts, rawModuleListForDisplay, newModuleIndex);
    }

    /**
     * Builds one attempt. It copies the seed so a failed attempt never alters it, picks as seed
     * the first module from startIndex that can sit directly on the structure, fills that module,
     * then chains modules to its left and right. Module index values are used as list positions
     * here, which holds because readConfigurationJson rewrote them to 0..n-1 after sorting.
     */
    private static Configuration readConfigurationFromSeed(final ConfigurationCreator itemFactory,
                                                           final Configuration seedConfiguration,
                                                           final List<SplittedConfigurationIdPart> splitParts,
                                                           final List<ConfigurationModule> rawModuleListForDisplay,
                                                           final int startIndex) {
        // Load seed module
        final Configuration resultConfiguration = seedConfiguration.copy();
        ConfigurationModule seedModule = null;
        Accessory lastAccessory = null;

        // Modules before the first one that fits the structure are skipped here. With four modules
        // where only index 1 fits, the seed is 1 and module 0 is later placed on its left.
        for (int i = startIndex; i < rawModuleListForDisplay.size(); i++) {
            seedModule = rawModuleListForDisplay.get(i);
            lastAccessory = accessoryToLoadForModule(itemFactory, resultConfiguration, resultConfiguration.structure(), seedModule, null);
            if (null != lastAccessory) {
                break;
            }
        }
        // seedModule is null only when startIndex is already past the end of the list.
        // lastAccessory is null when no remaining module fits the structure.
        if (null == seedModule || null == lastAccessory) {
            throw new IllegalArgumentException("Cannot load any module on this configuration");
        }
        Accessory previousAccessory = lastAccessory;
        addModuleAccessory(itemFactory, resultConfiguration, splitParts, seedModule, previousAccessory);

        // Add modules on the left of the seed module
        final int seedModuleIndex = seedModule.index;
        if (seedModuleIndex > 0) {
            int leftModuleIndex = seedModuleIndex - 1;
            // The left chain runs from the seed toward index 0, and each module is attached on the
            // LEFT side of the one just placed. So with seed 2, module 1 hangs off the seed and
            // module 0 hangs off module 1.
            while (leftModuleIndex >= 0) {
                final ConfigurationModule leftModule = rawModuleListForDisplay.get(leftModuleIndex);
                previousAccessory = addModule(itemFactory, resultConfiguration, splitParts, leftModule, previousAccessory.moduleManager(), LocationOrientation.LEFT);
                if (null == previousAccessory) {
                    // A single failed neighbour discards the whole attempt, not just this module.
                    return readConfigurationFromNextModule(rawModuleListForDisplay, itemFactory, seedConfiguration, splitParts, seedModule.index);
                }
                leftModuleIndex--;
            }
        }

        // Add modules on the right of the seed module
        if (seedModule.index + 1 < rawModuleListForDisplay.size()) {
            // The right chain restarts from the seed's accessory, because previousAccessory now
            // points at the leftmost placed module.
            previousAccessory = lastAccessory;
            int rightModuleIndex = seedModule.index + 1;

            while (rightModuleIndex < rawModuleListForDisplay.size()) {
                final ConfigurationModule rightModule = rawModuleListForDisplay.get(rightModuleIndex);
                // With seed 1 of four modules, module 2 is attached on the RIGHT of 1 and module 3
                // on the RIGHT of 2.
                previousAccessory = addModule(itemFactory, resultConfiguration, splitParts, rightModule, previousAccessory.moduleManager(), LocationOrientation.RIGHT);
                if (null == previousAccessory) {
                    return readConfigurationFromNextModule(rawModuleListForDisplay, itemFactory, seedConfiguration, splitParts, seedModule.index);
                }
                rightModuleIndex++;
            }
        }

        return resultConfiguration;
    }

    /**
     * Reads a complete customized configuration, with modules and everything.
     *
     * @param configurationId The configuration reference, as an id.
     * @param configurationLabel The label for the configuration.
     * @param rawJson JSON field, containing a modular configuration in the application-specific format.
     * @param itemFactory Use to create sub-objects of the configuration.
     * @return The configuration ready to be displayed.
     */
    public static Configuration readConfigurationJson(final long configurationId,
                                                      final String configurationLabel,
                                                      final String rawJson,
                                                      final ConfigurationCreator itemFactory) {
        final JsonNode rootNode = JsonParser.parse(rawJson);

        /* 1.1 Read global configuration (list mixing target and choice) */
        final JsonNode globalJson = rootNode.getChild("global_configuration");
        // A missing global_configuration key leaves this null, which later behaves like an empty
        // selection list.
        final List globalJSONArray;
        if (null != globalJson) {
            globalJSONArray = globalJson.getArray();
        } else {
            globalJSONArray = null;
        }
        /* 1.2 Read modular configuration (each node being an accessory, with list mixing target and choice) */
        final JsonNode modularJson = rootNode.getChild("modules");
        final List modularJSONArray;
        if (null != modularJson) {
            modularJSONArray = modularJson.getArray();
        } else {
            modularJSONArray = null;
        }

        /* 1.3 Read global selections in JSON */
        final ArrayList<ConfigurationPair> globalSplits = new ArrayList<>();
        if (null != globalJSONArray) {
            for (final JsonNode jsonSelection : ((List<JsonNode>) globalJSONArray)) {
                final ConfigurationPair globalSplitPart = configurationPairFromJson(jsonSelection);
                globalSplits.add(globalSplitPart);
            }
        }

        /* 1.4 Read module selections in JSON if not blank */
        if (null != modularJSONArray && !modularJSONArray.isEmpty()) {
            final ArrayList<ConfigurationModule> rawModulesForDisplay = new ArrayList<>();
            final HashSet<Integer> addedIndexes = new HashSet<>();

            for (final JsonNode jsonModule : ((List<JsonNode>) modularJSONArray)) {
                /* 1.4.1 Module index */
                int moduleIndex = 0;

                // A module without a module_index node, or without an attribute on it, keeps index
                // 0, so two such modules collide in the duplicate check below.
                final JsonNode moduleIndexNode = jsonModule.getChild("module_index");
                if (null != moduleIndexNode) {
                    // The attribute is read with Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException.
                    final String moduleIndexAttribute = moduleIndexNode.getAttribute();
                    if (null != moduleIndexAttribute) {
                        // Module left/right index (can be different from storage order)
                        moduleIndex = Integer.parseInt(moduleIndexAttribute);
                    }
                }
                // Each raw index may appear once. A repeat, such as two modules at 2, throws
                // before any module is loaded.
                if (addedIndexes.contains(moduleIndex)) {
                    throw new IllegalArgumentException(Strings2.appendIntAndString("Two modules with same index (", moduleIndex, ")"));
                }
                addedIndexes.add(moduleIndex);

                /* 1.4.2 Module config Choice */
                final String moduleConfigChoice = jsonModule.getString("module_config_choice");
                // An empty choice gives the factory nothing to create for that module, so it stops
                // the whole read.
                if (moduleConfigChoice.isEmpty()) {
                    throw new IllegalArgumentException(Strings2.appendInt("Each module must have a config choice. Index : ", moduleIndex));
                }

                /* 1.4.3 Module selections */
                final ArrayList<ConfigurationPair> moduleConfigurations = new ArrayList<>();
                final JsonNode moduleConfigurationNode = jsonModule.getChild("module_configuration");
                final List moduleConfiguration;
                if (null != moduleConfigurationNode) {
                    moduleConfiguration = moduleConfigurationNode.getArray();
                } else {
                    moduleConfiguration = null;
                }
                if (null != moduleConfiguration) {
                    for (final JsonNode jsonSelection : ((List<JsonNode>) moduleConfiguration)) {
                        final ConfigurationPair moduleSplitPart = configurationPairFromJson(jsonSelection);
                        moduleConfigurations.add(moduleSplitPart);
                    }
                }

                /* Add module */
                final ConfigurationModule configurationModule = new ConfigurationModule(
                        moduleIndex, // index
                        moduleConfigChoice, // configChoice
                        moduleConfigurations); // configurations
                rawModulesForDisplay.add(configurationModule);
            }

            /* 1.5 Sort modules and remap their index */
            Collections.sort(rawModulesForDisplay); // First sort them according LEFT to RIGHT
            // After sorting, indices are rewritten to list positions: three modules become 0, 1
            // and 2 in sorted order, whatever values were read from JSON.
            // readConfigurationFromSeed relies on this when it indexes the list.
            int moduleProgressiveIndex = 0;
            for (final ConfigurationModule configurationModule : rawModulesForDisplay) {
                configurationModule.index = moduleProgressiveIndex;
                moduleProgressiveIndex++;
            }

            /* 1.6 Convert splits to config selections */
            final ArrayList<SplittedConfigurationIdPart> globalConfigurationPairs = new ArrayList<>();
            for (ConfigurationPair globalSplit : globalSplits) {
                final String remappedId = ConfigurationConverter.configurationIdOfPart(globalSplit.configTarget, globalSplit.configChoice);
                globalConfigurationPairs.add(new SplittedConfigurationIdPart(remappedId));
            }

            /* 1.7 Load modules for real */
            final Configuration seedConfiguration = itemFactory.createConfiguration(configurationId, configurationLabel, null, false);
            final Configuration resultConfiguration = readConfigurationFromSeed(itemFactory, seedConfiguration, globalConfigurationPairs, rawModulesForDisplay, 0);
            itemFactory.onConfigurationReady(resultConfiguration);
            return resultConfiguration;
        } else {
            /* No module: read the global selections as a plain configuration id */
            final String configurationId2 = ConfigurationConverter.configurationId(configurationId, configurationLabel, globalSplits);
            return ConfigurationConverter.readConfigurationId(configurationId2, itemFactory, false);
        }
    }
}
