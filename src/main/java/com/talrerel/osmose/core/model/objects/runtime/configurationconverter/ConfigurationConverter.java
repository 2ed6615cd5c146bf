/*
 * Converts furniture configurations to and from text ids. An id is made of segments joined by
 * '||': the reference, a style, a catalog tag in the new system, then part segments whose fields
 * are joined by '|'. Writers, static ones from raw pairs or part info and instance ones from the
 * wrapped Configuration's accessories and shades, all go through buildPartConfigurationId and
 * buildConfigurationId. Reading runs readConfigurationId, which uses SecondaryThemeRetriever as a
 * pre-fetch callback, then readPartsWithRetry. Each segment then passes through textToPartInfo on
 * the configuration's own converter, readPartToDisplay to resolve targets, and addPartToDisplay to
 * create parts. Not-found errors are retried once other parts have loaded, and any other failure
 * falls back to a configuration built without the id's parts.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import app.text.Strings2;

import functions.Function;

import com.google.common.base.Joiner;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.exceptions.InvalidConfigurationIdException;
import com.talrerel.osmose.core.model.exceptions.PartNotFoundException;
import com.talrerel.osmose.core.model.exceptions.TargetNotFoundException;
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Modifiable.ModifiableType;
import com.talrerel.osmose.core.model.interfaces.parts.FurniturePart;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance.PartTarget;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Theme;
import com.talrerel.osmose.core.model.objects.server.Zone;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;
import com.talrerel.osmose.core.model.utils.parts.PartsUtils;

import app.android.util.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Responsible to read or write easy-to-read string representation of
 * configurations.
 */
public final class ConfigurationConverter implements Serializable {
    /**
     * Only the first character is used, as the separator between fields inside one part segment;
     * whole segments are joined with the doubled form '||'.
     */
    private static final String INNER_SEPARATOR = "|";
    /**
     * Type codes written before a part segment's fields and matched in textToPartInfo: A selects
     * accessories, S shades, and U leaves the type open so accessories then shades are tried.
     */
    private static final String TYPE_OF_NULL_TYPE_ACCESSORY = "A";
    private static final String TYPE_OF_NULL_TYPE_SHADE = "S";
    private static final String TYPE_OF_NULL_TYPE_UNKNOWN = "U";

    /**
     * Source of furniture, modifiables and targets for every instance method; the static methods
     * take the configuration they work on as a parameter instead.
     */
    private final Configuration configuration;

    public ConfigurationConverter(final Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Builds a whole id from raw target/choice pairs, always in the simplified matching reference
     * style with type U and no parent path, so each pair becomes a segment such as 'U|T1|C1'.
     */
    private static String configurationId(
        boolean oldSystem,
        long catalogId,
        String internalReference,
        List<ConfigurationPair> pairs
    ) {
        final List<String> contentParts = new ArrayList<>();
        final ConfigurationIdStyle style = ConfigurationIdStyle.SIMPLIFIED_MATCHING_REFERENCE;

        for (final ConfigurationPair pair : pairs) {
            contentParts.add(
                buildPartConfigurationId(
                        style,
                        false,
                        TYPE_OF_NULL_TYPE_UNKNOWN,
                        null,
                        pair.configTarget,
                        pair.configChoice
                    )
            );
        }

        return buildConfigurationId(oldSystem, catalogId, internalReference, style, contentParts);
    }

    /**
     * Writes the reference, then the style (the bare code in the old system, a style tag in the
     * new one), then the catalog tag in the new system only, then the part segments. Example, old
     * system, reference R, style SMR, parts ['U|T2|C2', 'U|T1|C1']: 'R||SMR||U|T1|C1||U|T2|C2'.
     */
    private static String buildConfigurationId(
        boolean oldSystem,
        long catalogId,
        String internalReference,
        ConfigurationIdStyle style,
        List<String> contentParts
    ) {
        final StringBuilder res = new StringBuilder(100);

        res.append(internalReference);
        res.append("||");
        if (oldSystem) {
            res.append(style.code);
        } else {
            res.append(SplittedConfigurationId.buildStyleTag(style));
        }
        // The old system never writes a catalog, which is why the oldConfigurationId overload
        // without a catalog can pass -1 without it showing in the id.
        if (!oldSystem) {
            res.append("||");
            res.append(SplittedConfigurationId.buildCatalogIdTag(catalogId));
        }

        if (!contentParts.isEmpty()) {
            // Sorting makes the id independent of input order, such as map iteration order, but it
            // also reorders the caller's list in place.
            java.util.Collections.sort(contentParts);
            res.append("||");
            Joiner.on("||").appendTo(res, contentParts.iterator());
        }

        return res.toString();
    }

    /**
     * Builds one part segment. Example with style SMR, fullPartId true, type U, no parents, target
     * T1 and reference C1: 'SMR|U|T1|C1'; with fullPartId false it is 'U|T1|C1'.
     */
    private static String buildPartConfigurationId(
        ConfigurationIdStyle style,
        boolean fullPartId,
        String typeType,
        List<String> parents,
        String target,
        String itemReference
    ) {
        final StringBuilder res = new StringBuilder(150);

        if (fullPartId) {
            res.append(style.code);
            res.append(INNER_SEPARATOR.charAt(0));
        }
        // A null item reference drops both the type code and the trailing reference, leaving just
        // 'parents|target'. That is the raw location form textToPartInfo reads when it is given a
        // specific type.
        if (itemReference != null) {
            res.append(typeType);
            res.append(INNER_SEPARATOR.charAt(0));
        }

        if ((parents != null) && !parents.isEmpty()) {
            Joiner.on(INNER_SEPARATOR.charAt(0)).appendTo(res, parents.iterator());
            res.append(INNER_SEPARATOR.charAt(0));
        }
        res.append(target);
        if (itemReference != null) {
            res.append(INNER_SEPARATOR.charAt(0));
            res.append(itemReference);
        }

        return res.toString();
    }

    /**
     * Public new-system form, which writes the style and catalog tags; oldConfigurationId writes
     * the bare style code and no catalog.
     */
    public static String configurationId(
        final long catalogId,
        final String internalReference,
        final List<ConfigurationPair> pairs
    ) {
        return configurationId(false, catalogId, internalReference, pairs);
    }

    public static String oldConfigurationId(
        final long catalogId,
        final String internalReference,
        final List<ConfigurationPair> pairs
    ) {
        return configurationId(true, catalogId, internalReference, pairs);
    }

    /**
     * Creates a part configuration id for a single part from its config
     * target and its config choice.
     *
     * @param configTarget
     *            The matching reference of the target.
     * @param configChoice
     *            The matching reference of the part.
     * @return The built string.
     */
    public static String configurationIdOfPart(final String configTarget, final String configChoice) {
        // The full part id puts the style code in front, e.g. ('T1', 'C1') gives 'SMR|U|T1|C1'.
        // textToPartInfo reads this back by recognising SMR as its first field.
        return buildPartConfigurationId(
            ConfigurationIdStyle.SIMPLIFIED_MATCHING_REFERENCE,
            true,
            TYPE_OF_NULL_TYPE_UNKNOWN,
            null,
            configTarget,
            configChoice
        );
    }

    public static String oldConfigurationId(final String internalReference, final List<ConfigurationPair> pairs) {
        return configurationId(true, -1, internalReference, pairs);
    }

    /**
     * Resolves where a part named by text would go and returns (null, candidates). Each candidate
     * pairs a parent with one of its targets whose references contain targetMatchingReference,
     * wrapped as a PartToDisplay. The first element is always null here; only textToPartInfo's
     * theme shortcut fills it.
     */
    private static Pair2 readPartToDisplay(
        final PartsCreator configCreator,
        final ModifiableType partType,
        final ConfigurationIdStyle configurationIdStyle,
        final Configuration config,
        final Integer sideToDrawFromLeft,
        final List<String> rawParents,
        final String targetMatchingReference,
        final String partMatchingReference
    ) {
        final ArrayList<Pair2<Modifiable, BaseTarget>> parentsAndTargets = new ArrayList<>();

        final Furniture furniture = config.furniture();
        Long parentTargetId;
        // Accessories are checked against the furniture's assembly id and shades against its
        // dressing id; a missing id becomes -1 so the compatibility still gets a value.
        if (partType.equals(ModifiableType.ACCESSORIES)) {
            parentTargetId = furniture.assemblyId();
        } else {
            parentTargetId = furniture.dressingId();
        }
        if (parentTargetId == null) {
            parentTargetId = -1l;
        }

        // Non-simplified styles carry the parent path, so exactly one parent is resolved by
        // walking from the structure through rawParents in order, root first.
        if (!configurationIdStyle.isSimplified) {
            Modifiable test = config.structure();
            for (final String rawParent : rawParents) {
                // At each step the next parent is the first accessory on the current one whose
                // parent target references contain the raw field. test is cleared first so that a
                // step without a match is caught below.
                final Modifiable currentParent = test;
                test = null;
                for (final Accessory accS : config.accessoriesOnParent(currentParent.idAsParent())) {
                    final BaseTarget parentTarget = accS.parentTarget();
                    if (
                        (parentTarget != null)
                            &&
                            refsToUse(ModifiableType.ACCESSORIES, parentTarget, configurationIdStyle.useMatchingReference)
                                .contains(rawParent)
                        ) {
                        test = accS;
                        break;
                    }
                }
                if (test == null) {
                    throw new TargetNotFoundException(Strings2.buildThree(
                        "Cannot find target for location '", rawParent, "'"
                    ));
                }
            }

            // Only the first matching target on the final parent is used.
            BaseTarget target = null;
            for (final BaseTarget t : test.allTargets(partType)) {
                if (
                    refsToUse(partType, t, configurationIdStyle.useMatchingReference)
                        .contains(targetMatchingReference)
                    ) {
                    target = t;
                    break;
                }
            }

            if (target == null) {
                throw new TargetNotFoundException(
                    "Cannot find target " + targetMatchingReference + " for " + test
                );
            }

            parentsAndTargets.add(new Pair2<>(test, target));
        } else {
            // The simplified style has no parent path, so every modifiable is searched and every
            // matching target is kept. With sideToDrawFromLeft set, only modifiables at that
            // module index from the left count. One reference can therefore yield several
            // candidates, e.g. the same target on two modules.
            for (final Modifiable elt : config.allModifiables()) {
                if ((sideToDrawFromLeft != null) && (elt.moduleManager().moduleIndexFromLeft() != sideToDrawFromLeft)) {
                    continue;
                }
                for (final BaseTarget target : elt.allTargets(partType)) {
                    if (
                        refsToUse(partType, target, configurationIdStyle.useMatchingReference)
                            .contains(targetMatchingReference)
                        ) {
                        parentsAndTargets.add(new Pair2<>(elt, target));
                    }
                }
            }

            if (parentsAndTargets.isEmpty()) {
                throw new TargetNotFoundException(Strings2.buildThree(
                    "Cannot find target for matching reference '", targetMatchingReference, "'"
                ));
            }
        }

        final List<PartToDisplay> partsToDisplay = new ArrayList<>();
        for (final Pair2<Modifiable, BaseTarget> parentAndTarget : parentsAndTargets) {
            final Modifiable parent = parentAndTarget.first;
            final BaseTarget target = parentAndTarget.second;

            // Accessories sit one level below their parent and shades on the parent's own level;
            // e.g. on a level-1 accessory a shade gets level 1 and an accessory level 2.
            long partLevel = parent.level();
            if (partType.equals(ModifiableType.ACCESSORIES)) {
                partLevel = partLevel + 1;
            }

            final List<PartTarget> partTargets;
            // A zone gives one part target per material id; an assembly location gives a single
            // one from its internal id.
            if (target.isZone()) {
                partTargets = PartTarget.from(((Zone) target).materialIds());
            } else {
                partTargets = PartTarget.fromAsList(false, ((AssemblyLocation) target).internalId());
            }

            final PartInstance partModifiability = PartInstance.from(
                    null,
                    new PartInstance.PartLocation(partLevel, parent.idAsParent(), partTargets),
                    new PartInstance.PartCompatibility(parentTargetId, target.id())
                );

            // Matching-reference styles look the part up by config choice, the others by internal
            // reference.
            if (configurationIdStyle.useMatchingReference) {
                partsToDisplay.add(
                    PartToDisplay.fromConfigChoice(
                            partType,
                            partModifiability,
                            parent,
                            partMatchingReference
                        )
                );
            } else {
                partsToDisplay.add(PartToDisplay.fromReference(
                        partType,
                        partModifiability,
                        parent,
                        partMatchingReference
                    ));
            }
        }

        // With a creator, candidates it reports unavailable are dropped, so the list can end up
        // empty even though targets were found. textToPartInfo relies on that empty list to fall
        // back to shades.
        if (configCreator != null) {
            for (final Iterator<PartToDisplay> iterator = partsToDisplay.iterator(); iterator.hasNext();) {
                if (!configCreator.isPartAvailable(config, iterator.next())) {
                    iterator.remove();
                }
            }
        }

        return new Pair2(null, partsToDisplay);
    }

    /**
     * Writes a new-system id in CLASSIC_PARTIAL style from raw part descriptions; each segment is
     * 'type|parents|lastTarget|itemReference' without a style prefix.
     */
    public static String partialConfigurationIdFromParts(
        long catalogId,
        String furnitureRef,
        List<RawPartInfo> parts
    ) {
        final List<String> content = new ArrayList<>();
        final ConfigurationIdStyle style = ConfigurationIdStyle.CLASSIC_PARTIAL;

        for (final RawPartInfo part : parts) {
            content.add(
                buildPartConfigurationId(
                        style,
                        false,
                        part.modifiableType.simplifiedName,
                        part.parentTargets,
                        part.lastTarget,
                        part.itemReference
                    )
            );
        }

        return buildConfigurationId(false, catalogId, furnitureRef, style, content);
    }

    /**
     * Target misses count as item misses, and both count as configuration reading errors, along
     * with invalid id text. readPartsWithRetry queues only item misses for retry.
     */
    public static boolean isTargetNotFoundError(Throwable t) {
        return (t instanceof TargetNotFoundException);
    }

    public static boolean isItemNotFoundError(Throwable t) {
        return ((t instanceof PartNotFoundException) || isTargetNotFoundError(t));
    }

    public static boolean isConfigurationReadingError(Throwable t) {
        return ((t instanceof InvalidConfigurationIdException) || isItemNotFoundError(t));
    }

    public static Configuration readConfigurationJson(
        long persistedId,
        String reference,
        String configJson,
        ConfigurationCreator configCreator
    ) {
        return ConfigurationConverterFromJson.readConfigurationJson(
            persistedId,
            reference,
            configJson,
            configCreator
        );
    }

    /**
     * Returns (catalogId, reference) as parsed by SplittedConfigurationId, without creating a
     * configuration.
     */
    public static Pair2 readProductCatalogAndReference(String configId) {
        final SplittedConfigurationId splitted = new SplittedConfigurationId(configId);
        return new Pair2(
            splitted.catalogId,
            splitted.reference
        );
    }

    /**
     * Same as the full form, with no extra pre-fetch callbacks.
     */
    public static Configuration readConfigurationId(
        final String configurationId,
        final ConfigurationCreator configCreator,
        final boolean allowDefaultParts
    ) {
        return readConfigurationId(configurationId, configCreator, null, allowDefaultParts);
    }

    /**
     * Rebuilds a configuration from an id. It creates the configuration through the creator, adds
     * default parts when needed, loads each part segment with retries, then fills in missing
     * accessories and shades. Any exception is reported to onNonFatalError and replaced by a
     * configuration built from catalog and reference alone, so a result comes back unless that
     * rescue itself throws.
     */
    public static Configuration readConfigurationId(
        final String configurationId,
        final ConfigurationCreator configCreator,
        final List<Function<Configuration, ?>> preFetchCallbacks,
        final boolean allowDefaultParts
    ) {
        final SplittedConfigurationId splittedConfigurationId = new SplittedConfigurationId(configurationId);
        final String internalReference = splittedConfigurationId.reference;
        final Long catalogId = splittedConfigurationId.catalogId;
        // An id with no part segments is a simple configuration and needs default parts whatever
        // its style.
        final boolean isSimpleConfig = splittedConfigurationId.contentParts.isEmpty();

        try {
            final ConfigurationIdStyle style = splittedConfigurationId.style;

            final boolean needsDefaultParts = style.needsDefaultParts || isSimpleConfig;
            // Example: SMR with allowDefaultParts false gives true; CLASSIC with part segments
            // gives false, because CLASSIC does not need default parts.
            final boolean createWithDefaultParts = !allowDefaultParts && needsDefaultParts;

            final List<Function> finalPreFetchCallbacks = new ArrayList<>();
            // The theme retriever is placed before the caller's callbacks and shares contentParts.
            // When the creator invokes it and it finds a theme segment, it removes that segment,
            // so the segment is not read again as a part below.
            finalPreFetchCallbacks.add(new ConfigurationConverter.SecondaryThemeRetriever(
                splittedConfigurationId.contentParts,
                configCreator,
                style
            ));
            if (preFetchCallbacks != null) {
                finalPreFetchCallbacks.addAll(preFetchCallbacks);
            }

            final Configuration theResult = configCreator.createConfiguration(
                catalogId,
                internalReference,
                finalPreFetchCallbacks,
                createWithDefaultParts
            );

            // Default parts are stored only if the creator did not already mark the configuration
            // as built from an id. They use onlyTheme false and are stored before the id's own
            // parts are applied over them.
            if (needsDefaultParts && !theResult.wasCreatedFromConfigurationId) {
                for (final BasePart part : PartsUtils.defaultPartsOfEmptyConfiguration(
                    theResult,
                    configCreator
                )) {
                    theResult.storeDisplayedPart(part, false);
                }
            }

            if (!splittedConfigurationId.contentParts.isEmpty()) {
                // Ordering by field count puts shallower segments first, so parent accessories
                // tend to load before the parts placed on them.
                java.util.Collections.sort(splittedConfigurationId.contentParts, new SeparatorCounter());
                final boolean onlyTheme = true;
                // Errors are ignorable here: segments still not found after retries are dropped
                // instead of failing the whole read.
                readPartsWithRetry(
                    splittedConfigurationId.contentParts,
                    configCreator,
                    theResult,
                    null,
                    style,
                    true,
                    onlyTheme
                );
            }

            // After the id's parts are loaded, accessories and shades that PartsUtils finds
            // missing are filled in.
            for (final BasePart part : PartsUtils.missingAccessories(theResult, configCreator)) {
                final boolean onlyTheme = true;
                theResult.storeDisplayedPart(part, onlyTheme);
            }

            for (final BasePart part : PartsUtils.missingShades(theResult, configCreator)) {
                final boolean onlyTheme = true;
                theResult.storeDisplayedPart(part, onlyTheme);
            }

            // The flag is set only after a full successful read, and onConfigurationReady is
            // called once for the returned configuration.
            theResult.wasCreatedFromConfigurationId = true;
            configCreator.onConfigurationReady(theResult);

            return theResult;
        } catch (final Exception e) {
            // A failure at any earlier step discards the partly built configuration.
            configCreator.onNonFatalError(e);
        }

        // The rescue passes no callbacks, so no theme is read from the id. It asks for default
        // parts whenever allowDefaultParts is false, whatever the style.
        final Configuration rescueResult = configCreator.createConfiguration(
            catalogId,
            internalReference,
            null,
            !allowDefaultParts
        );

        if (!rescueResult.wasCreatedFromConfigurationId) {
            for (final BasePart part : PartsUtils.defaultPartsOfEmptyConfiguration(rescueResult, configCreator)) {
                rescueResult.storeDisplayedPart(part, false);
            }
        }

        configCreator.onConfigurationReady(rescueResult);

        return rescueResult;
    }

    /**
     * Creates the part through the creator and, when the creator uses batched filling, fills its
     * catalog data right away as a one-element batch. Both a missing part and an unsupported type
     * throw PartNotFoundException, which readPartsWithRetry treats as retryable.
     */
    private static BasePart<?, ?> addPartToDisplay(
        final ConfigurationCreator configCreator,
        final Configuration config,
        final PartToDisplay partToDisplay
    ) {
        final FurniturePart part = configCreator.createPart(config, partToDisplay);
        if (part == null) {
            // The message names the part id when there is one; otherwise it gives the text,
            // labelled as a config choice or a reference.
            final StringBuilder description = new StringBuilder(15);
            if (partToDisplay.partId == null) {
                if (partToDisplay.usesConfigChoice) {
                    description.append("config choice : ");
                } else {
                    description.append("reference : ");
                }
                description.append(partToDisplay.partAsText);
            } else {
                description.append("id : ");
                description.append(partToDisplay.partId);
            }
            throw new PartNotFoundException("Cannot find part for " + description);
        }

        final Catalog catalog = config.requireCatalog();
        switch (part.partType()) {
            case accessory: {
                final Accessory accessory = (Accessory) part;
                if (configCreator.useBatchedFill()) {
                    final ArrayList<Accessory> accessories = new ArrayList<>();
                    accessories.add(accessory);
                    configCreator.fillAccessoryData(catalog, accessories);
                }
                return accessory;
            }
            case shade: {
                final Shade shade = (Shade) part;
                if (configCreator.useBatchedFill()) {
                    final ArrayList<Shade> shades = new ArrayList<>();
                    shades.add(shade);
                    configCreator.fillShadesData(catalog, shades);
                }
                return shade;
            }
            default:
                throw new PartNotFoundException("Unsupported part type " + part.partType());
        }
    }

    /**
     * Loads part segments into config in passes. A segment counts as loaded if any of its
     * candidates succeeds or it has none, and fails if every candidate threw
     * PartNotFoundException. Item-not-found failures are retried in another pass only if this pass
     * loaded something, so each pass shrinks the list and the recursion ends. Example: five
     * segments, three load and two miss a target; the next pass retries the two.
     */
    public static void readPartsWithRetry(
        final List<SplittedConfigurationIdPart> configurationIdParts,
        final ConfigurationCreator configCreator,
        final Configuration config,
        final Integer sideToDrawFromLeft,
        final ConfigurationIdStyle style,
        final boolean canIgnoreErrors,
        final boolean onlyTheme
    ) {
        // Sorts the caller's list in place, fewest fields first; Collections.sort is stable, so
        // segments of equal length keep their order.
        Collections.sort(configurationIdParts, new SeparatorCounter());
        boolean hasLoadedParts = false;
        List<SplittedConfigurationIdPart> partsToRetry = null;
        RuntimeException exWhenRetry = null;

        configurationPartsLoop:
        for (final SplittedConfigurationIdPart splittedConfigurationIdPart : configurationIdParts) {
            try {
                PartNotFoundException lastNotFoundError = null;
                // needRestart stays true until a candidate loads; lastNotFoundError keeps the most
                // recent candidate failure.
                boolean needRestart = true;
                PartToDisplay partVal;

                // Parsing goes through the configuration's own converter with the creator, so
                // unavailable candidates are filtered out. The null type lets the segment's own
                // type code decide, and style is used only when the segment has no style code.
                for (
                    final Iterator<PartToDisplay> iterator = ((List<PartToDisplay>)
                            config.convert.textToPartInfo(
                                configCreator,
                                splittedConfigurationIdPart,
                                null,
                                    style,
                                sideToDrawFromLeft,
                                false,
                                false
                            ).second).iterator();
                    iterator.hasNext();
                    ) {
                    try {
                        partVal = iterator.next();
                        final BasePart<?,?> part = addPartToDisplay(configCreator, config, partVal);
                        if (part.partType() == ConfigurationPartType.accessory) {
                            // Before a new accessory is stored, the accessories PartsUtils reports
                            // as displaced by it are cleared from their anchors.
                            for (final Accessory accSToRemove : PartsUtils.accessoriesToRemoveOnAccessoryLoad(
                                config, (Accessory) part, sideToDrawFromLeft,
                                java.util.Collections.emptyList(),
                                null)
                            ) {
                                config.cleanAnchorConfiguration(accSToRemove);
                            }
                        }
                        config.storeDisplayedPart(part, onlyTheme);
                        Iterable<? extends BasePart> defaultPartsOnPartLoad;
                        // Loading an accessory or shade can bring default parts, which are stored
                        // with the same onlyTheme flag; other part types bring none.
                        if (part.partType() == ConfigurationPartType.accessory) {
                            defaultPartsOnPartLoad = PartsUtils.defaultPartsOnAccessoryLoad(
                                    config,
                                    configCreator,
                                    (Accessory) part,
                                    sideToDrawFromLeft,
                                    java.util.Collections.<Long>emptyList(),
                                    !style.isSimplified,
                                    ModelConfiguration.isApproximativeAccessoryMatchingEnabled
                            );
                        } else if (part.partType() == ConfigurationPartType.shade) {
                            defaultPartsOnPartLoad = PartsUtils.defaultPartsOnShadeLoad(
                                    config,
                                    configCreator,
                                    (Shade) part,
                                    sideToDrawFromLeft,
                                    !style.isSimplified,
                                    AutoApplyMode.DEFAULT
                                );
                        } else {
                            defaultPartsOnPartLoad = java.util.Collections.emptyList();
                        }
                        for (final BasePart<?,?> addelt : defaultPartsOnPartLoad) {
                            config.storeDisplayedPart(addelt, onlyTheme);
                        }
                        needRestart = false;
                    } catch (final PartNotFoundException e) {
                        lastNotFoundError = e;
                    }
                }
                // A segment is rethrown only when all its candidates failed; an empty candidate
                // list falls through and counts as loaded.
                if (needRestart && (lastNotFoundError != null)) {
                    throw lastNotFoundError;
                }
                hasLoadedParts = true;
            } catch (final RuntimeException error) {
                // Part and target misses are kept for retry, since a parent accessory loaded by
                // another segment may make them resolvable; any other runtime error aborts the
                // read.
                if (ConfigurationConverter.isItemNotFoundError(error)) {
                    if (partsToRetry == null) { // lazy init
                        partsToRetry = new ArrayList<>();
                    }
                    partsToRetry.add(splittedConfigurationIdPart);
                    // With ignorable errors nothing is recorded, so a pass that loads nothing ends
                    // quietly and its remaining segments are dropped; otherwise the last failure
                    // of the pass is kept.
                    if (!canIgnoreErrors) {
                        exWhenRetry = error;
                    }
                } else {
                    throw error;
                }
            }
        }

        if (partsToRetry != null) {
            // Retrying only after progress keeps the recursion finite; a pass with no progress
            // throws or stops.
            if (hasLoadedParts) {
                readPartsWithRetry(
                    partsToRetry,
                    configCreator,
                    config,
                    sideToDrawFromLeft,
                    style,
                    canIgnoreErrors,
                    onlyTheme
                );
            } else if (exWhenRetry != null) {
                throw exWhenRetry;
            }
        }
    }

    /**
     * Parses one segment into (themeMatchingRef, candidates). The fields are an optional style
     * code, then either type code, parent refs, target ref and part ref when specificType is null,
     * or parent refs and target ref alone when a type is given. onlyGetThemeId allows an early
     * theme result, and skipParsing returns (null, null) before any lookup.
     */
    private Pair2 textToPartInfo(
        PartsCreator configCreator,
        final SplittedConfigurationIdPart partToTransform,
        Modifiable.ModifiableType specificType,
        final ConfigurationIdStyle defaultConfigurationIdStyle,
        final Integer sideToDrawFromLeft,
        final boolean onlyGetThemeId,
        final boolean skipParsing
    ) {
        if (partToTransform == null) {
            throw new InvalidConfigurationIdException("Text is null");
        }
        if (partToTransform.content.isEmpty()) {
            throw new InvalidConfigurationIdException("Text is empty");
        }

        final Furniture furniture = configuration.furniture();

        // A leading field that is a known style code overrides the default and is skipped; if
        // there is neither, CLASSIC is used. E.g. 'SMR|U|T1|C1' is read as SMR with fields [U, T1,
        // C1].
        ConfigurationIdStyle style = defaultConfigurationIdStyle;
        int newStartIndex = 0;
        if (!partToTransform.content.isEmpty()) {
            final String styleName = partToTransform.content.get(0);
            style = ConfigurationIdStyle.unsafeFromCode(styleName);
            if (style != null) {
                newStartIndex = 1;
            } else {
                style = defaultConfigurationIdStyle;
            }
        }
        if (style == null) {
            style = ConfigurationIdStyle.CLASSIC;
        }

        // At least one field must remain after the style code.
        if (partToTransform.content.size() <= newStartIndex) {
            throw new InvalidConfigurationIdException("Text ("
                                                        + partToTransform + ") is too short with offset " + newStartIndex);
        }
        // maxIndex reduces to size - 1, so content is every field after the optional style code,
        // as a view of the segment's list.
        final int maxIndex = partToTransform.content.size() - newStartIndex - 1 + newStartIndex;
        final List<String> content = partToTransform.content.subList(newStartIndex, maxIndex + 1);

        final List<String> rawLocations;
        final Modifiable.ModifiableType type;
        final String targetMatchingReference;
        String partMatchingReference = null;
        if (specificType == null) {
            // Type, target and part reference need at least three fields; anything between the
            // type and the last two is the parent path, e.g. [A, P1, P2, T1, C1] gives parents
            // [P1, P2].
            if (content.size() < 3) {
                throw new InvalidConfigurationIdException("Text does not contain enought information "
                                                            + partToTransform);
            }
            final String typeStr = content.get(0);
            switch (typeStr) {
                case TYPE_OF_NULL_TYPE_ACCESSORY:
                    type = ModifiableType.ACCESSORIES;
                    break;
                case TYPE_OF_NULL_TYPE_SHADE:
                    type = ModifiableType.SHADES;
                    break;
                case TYPE_OF_NULL_TYPE_UNKNOWN:
                    type = null;
                    break;
                default:
                    throw new InvalidConfigurationIdException("Unrecognized type " + content.get(0));
            }
            rawLocations = content.subList(1, content.size() - 2);
            targetMatchingReference = content.get(content.size() - 2);
            partMatchingReference = content.get(content.size() - 1);
        } else {
            // With a given type, the last field is the target and the rest is the parent path;
            // there is no part reference, so partMatchingReference stays null.
            type = specificType;
            if (content.size() < 1) {
                throw new InvalidConfigurationIdException("Text does not contain enought information"
                                                            + " for old system " + partToTransform);
            }
            rawLocations = content.subList(0, content.size() - 1);
            targetMatchingReference = content.get(content.size() - 1);
        }

        // The theme check applies only to U segments whose target is one of the furniture's theme
        // config targets. The part reference is then returned as the theme reference, with an
        // empty candidate list.
        if (type == null) { // Part in unknown type.
            if (onlyGetThemeId && (furniture.themeConfigTargets != null)
                && furniture.themeConfigTargets.contains(targetMatchingReference)) {
                return new Pair2(partMatchingReference, new ArrayList<>());
            }

            if (skipParsing) {
                return new Pair2(null, null);
            }

            Pair2 result = new Pair2(null, null);

            // An unknown type is tried as an accessory first. A target miss there, or an empty
            // list after availability filtering, falls back to shades, whose own target miss
            // propagates.
            boolean fetchShades = true;
            try {
                result = readPartToDisplay(
                    configCreator,
                    ModifiableType.ACCESSORIES,
                    style,
                    configuration,
                    sideToDrawFromLeft,
                    rawLocations,
                    targetMatchingReference,
                    partMatchingReference
                );
                fetchShades = (((List<PartToDisplay>) result.second).isEmpty());
            } catch (final RuntimeException error) {
                if (!isTargetNotFoundError(error)) {
                    throw error;
                }
            }

            if (fetchShades) {
                result = readPartToDisplay(
                    configCreator,
                    ModifiableType.SHADES,
                    style,
                    configuration,
                    sideToDrawFromLeft,
                    rawLocations,
                    targetMatchingReference,
                    partMatchingReference
                );
            }

            return result;
        } else { // Part is in known type.
            // Segments with a known type never yield a theme reference.
            if (skipParsing) {
                return new Pair2(null, null);
            }

            return readPartToDisplay(
                configCreator,
                type,
                style,
                configuration,
                sideToDrawFromLeft,
                rawLocations,
                targetMatchingReference,
                partMatchingReference
            );
        }
    }

    /**
     * Writes this configuration's id with all its accessories and shades, in the new format here
     * and the old one in oldConfigurationId.
     */
    public String configurationId(final ConfigurationIdStyle style) {
        return configurationIdInternal(false, style);
    }

    public String oldConfigurationId(final ConfigurationIdStyle style) {
        return configurationIdInternal(true, style);
    }

    /**
     * Writes a raw location in CLASSIC style without a style prefix; rawLocationToPartInstance
     * reads it back for the same type.
     */
    public String partInstanceToRawLocation(final ModifiableType type, final PartInstance modif) {
        final PartToConvert partInfo = PartToConvert.oldSystem(type, modif);
        return partInfoToText(partInfo, ConfigurationIdStyle.CLASSIC, false);
    }

    /**
     * Parses with the given type, no creator and no default style, so a location without a style
     * code is read as CLASSIC and resolved through its parent path. The first candidate's instance
     * is returned.
     */
    public PartInstance rawLocationToPartInstance(final ModifiableType type, final String location) {
        final Pair2<String, List<PartToDisplay>> resultList = textToPartInfo(
            null,
            new SplittedConfigurationIdPart(location),
            type,
            null,
            null,
            false,
            false
        );
        final List<PartToDisplay> resultListList = resultList.second;
        final PartToDisplay result = resultListList.get(0);
        return result.partInstance;
    }

    /**
     * Read a configuration id containing only a part to load and return
     * available information on the reference to display.
     *
     * @param configCreator
     *            The creator used to check that the parts are available.
     * @param configurationId
     *            A configuration part id.
     * @return The theme or the first part found, or {@code null} if none.
     */
    public ItemToDisplay readPartConfigurationId(final PartsCreator configCreator, final String configurationId) {
        // onlyGetThemeId lets a U segment on a theme target return its theme reference; otherwise
        // the first available candidate is wrapped.
        final Pair2<String, List<PartToDisplay>> p = textToPartInfo(
            configCreator,
            new SplittedConfigurationIdPart(configurationId),
            null,
            null,
            null,
            true,
            false
        );
        final String themeMatchingRef = p.first;
        final List<PartToDisplay> partsToDisplay = p.second;

        if (themeMatchingRef != null) {
            return ItemToDisplay.from(themeMatchingRef);
        }

        return partsToDisplay.isEmpty() ? null : ItemToDisplay.from(partsToDisplay.get(0));
    }

    /**
     * Writes one part as a full part id with the style code first, so it can be read on its own by
     * readPartConfigurationId.
     */
    public String configurationIdOfPart(
        final PartInstance partInstance,
        final BasePart<?, ?> part,
        final ConfigurationIdStyle style
    ) {
        return partInfoToText(PartToConvert.fromPart(partInstance, part), style, true);
    }

    /**
     * A furniture is required for the catalog and reference. Each accessory and shade becomes one
     * segment, and buildConfigurationId sorts them so map order does not change the id.
     */
    private String configurationIdInternal(final boolean oldSystem, final ConfigurationIdStyle style) {
        if (!configuration.hasFurniture()) {
            throw new IllegalStateException("Cannot generate a configuration id without a furniture.");
        }

        final List<String> content = new ArrayList<>();
        for (final java.util.Map.Entry<PartInstance, Accessory> acc : configuration.accessories().entrySet()) {
            content.add(partInfoToText(PartToConvert.fromPart(acc.getKey(), acc.getValue()), style, false));
        }
        for (final java.util.Map.Entry<PartInstance, Shade> shade : configuration.shades().entrySet()) {
            content.add(partInfoToText(PartToConvert.fromPart(shade.getKey(), shade.getValue()), style, false));
        }

        final Furniture furniture = configuration.furniture();
        return buildConfigurationId(
            oldSystem,
            furniture.catalog().getId(),
            furniture.internalReference(),
            style,
            content
        );
    }

    /**
     * Turns a placed part into a segment. It finds the parent by the instance's parent id, builds
     * the path of accessory targets above that parent in non-simplified styles, then looks up the
     * part's target by its compatibility target id. A missing instance or parent gives
     * IllegalArgumentException, and a missing target gives TargetNotFoundException.
     */
    private String partInfoToText(final PartToConvert part, final ConfigurationIdStyle style, boolean fullPartId) {
        final Modifiable.ModifiableType type = part.type;
        final PartInstance partInstance = part.partInstance;
        final BasePart<?, ?> basePart = part.part;

        if (partInstance == null) {
            throw new IllegalArgumentException("Part instance is null");
        }

        final Modifiable parent = configuration.modifiableForInstanceId(partInstance.location().parentId, false);
        if (parent == null) {
            throw new IllegalArgumentException("Cannot find parent for the given part instance : "
                                                    + partInstance);
        }

        final List<String> parentsOfParent = new ArrayList<>();
        if (!style.isSimplified) { // Calculating full hierarchy of the parent
            // A parent above level 0 is handled as an accessory and the path is built upward from
            // it. Each target reference is inserted at the front, so the list ends root first, the
            // order readPartToDisplay walks.
            if (parent.level() > 0) {
                Accessory accS = (Accessory) parent;
                boolean addMoreParents = true;
                while (addMoreParents) {
                    final long parentID = accS.relationship().location().parentId;
                    final Modifiable parentAsModfiable = configuration
                        .modifiableForInstanceId(parentID, false);
                    // An accessory whose parent id is -1 is the last one walked; its own target is
                    // still added before the loop ends.
                    if (parentID == -1) {
                        addMoreParents = false;
                    }
                    final BaseTarget target = configuration.targetForInstance(
                        accS.relationship(),
                        ModifiableType.ACCESSORIES
                    );
                    parentsOfParent.add(
                        0,
                        refToUse(
                            ModifiableType.ACCESSORIES,
                            target,
                            style.useMatchingReference
                        )
                    );
                    if (addMoreParents) {
                        accS = (Accessory) parentAsModfiable;
                    }
                }
            }
        }

        final BaseTarget target = parent
            .targets(type)
            .get(partInstance.compatibility().targetId);
        if (target == null) {
            throw new TargetNotFoundException(
                    "Cannot find target "
                        + partInstance.compatibility().targetId + " on " + parent);
        }

        // With a null part, refToUse gives null and the segment leaves out the type code and part
        // reference.
        return buildPartConfigurationId(
            style,
            fullPartId,
            type.simplifiedName,
            parentsOfParent,
            refToUse(
                type,
                target,
                style.useMatchingReference
            ),
            refToUse(basePart, style.useMatchingReference)
        );
    }

    /**
     * Takes the first reference from refsToUse; when the set has several entries, the one chosen
     * follows the set's iteration order.
     */
    private static String refToUse(final BasePart<?, ?> part, final boolean useMatchingReference) {
        if (part == null) {
            return null;
        }
        return refsToUse(part, useMatchingReference).iterator().next();
    }

    private static Set<String> refsToUse(final BasePart<?, ?> part, final boolean useMatchingReference) {
        if (part == null) {
            return null;
        }
        // Matching-reference styles use the part's config choices, or a single descriptive text
        // naming them when there are none; other styles use the internal reference alone.
        if (useMatchingReference) {
            final Set<String> configChoices = part.configChoices;
            if ((configChoices != null) && !configChoices.isEmpty()) {
                return configChoices;
            }
            final Set<String> res = new HashSet<>();
            res.add(" NO MATCHING REF FOR : " + configChoices);
            return res;
        }
        final Set<String> res = new HashSet<>();
        res.add(part.internalReference());
        return res;
    }

    private static String refToUse(
        final ModifiableType type,
        final BaseTarget target,
        final boolean useMatchingReference
    ) {
        return refsToUse(type, target, useMatchingReference).iterator().next();
    }

    /**
     * Target references: in matching-reference styles the config targets, or a descriptive text
     * when there are none. Otherwise an assembly location's internal id for accessories, or a
     * zone's first material id for other types.
     */
    private static Set<String> refsToUse(
        final ModifiableType type,
        final BaseTarget target,
        final boolean useMatchingReference
    ) {
        if (useMatchingReference) {
            final Set<String> configTargets = target.configTargets();
            if ((configTargets != null) && !configTargets.isEmpty()) {
                return configTargets;
            }
            final Set<String> res = new HashSet<>();
            res.add(" NO MATCHING REF FOR : " + target);
            return res;
        }
        final Set<String> res = new HashSet<>();
        if (type.equals(ModifiableType.ACCESSORIES)) {
            res.add(((AssemblyLocation) target).internalId());
        } else {
            res.add(((Zone) target).materialIds().get(0));
        }
        return res;
    }

    /**
     * Each style has a code and three flags: whether it uses matching references, whether it
     * leaves out the parent path, and whether it needs default parts. Only SMR is simplified, and
     * only CLASSIC needs no default parts.
     */
    public enum ConfigurationIdStyle {
        CLASSIC("C", false, false, false),
        CLASSIC_PARTIAL("CP", false, false, true),
        MATCHING_REFERENCE("MR", true, false, true),
        SIMPLIFIED_MATCHING_REFERENCE("SMR", true, true, true);

        final String code;
        private final boolean useMatchingReference;
        private final boolean isSimplified;
        private final boolean needsDefaultParts;

        ConfigurationIdStyle(
            String code,
            boolean useMatchingReference,
            boolean isSimplified,
            boolean needsDefaultParts
        ) {
            this.code = code;
            this.useMatchingReference = useMatchingReference;
            this.isSimplified = isSimplified;
            this.needsDefaultParts = needsDefaultParts;
        }

        /**
         * @param code
         *            The configuration id style code.
         * @return The style matching the given code, or {@code null} if none
         *         match.
         */
        public static ConfigurationIdStyle unsafeFromCode(final String code) {
            // Linear scan over the codes; an unknown or null code returns null, which
            // textToPartInfo uses to tell a style field from a type field.
            for (final ConfigurationIdStyle style : ConfigurationIdStyle.values()) {
                if (style.code.equals(code)) {
                    return style;
                }
            }

            return null;
        }
    }

    /**
     * Orders segments by their number of fields; the private constructor means only
     * ConfigurationConverter creates it.
     */
    public static class SeparatorCounter implements Comparator<SplittedConfigurationIdPart> {

        private SeparatorCounter() {
        }

        /**
         * Counts occurrences of the separator character in a raw string.
         */
        private int countSeparators(final String line) {
            int nbSep = 0;
            for (int i = 0; i < line.length(); i++) {
                if (line.charAt(i) == INNER_SEPARATOR.charAt(0)) {
                    nbSep = nbSep + 1;
                }
            }
            return nbSep;
        }

        @Override
        public int compare(
            final SplittedConfigurationIdPart content1,
            final SplittedConfigurationIdPart content2
        ) {
            // E.g. [A, T1, C1] sorts before [A, P1, T1, C1].
            return Integer.compare(content1.content.size(), content2.content.size());
        }
    }

    /**
     * Will read a theme id from a configuration parts list after getting
     * configuration.
     */
    public static class SecondaryThemeRetriever implements Function<Configuration, Theme> {

        /**
         * partsText is the same list readConfigurationId later loads, so a removal here is seen
         * there.
         */
        private final ConfigurationIdStyle configurationIdStyle;
        private final List<SplittedConfigurationIdPart> partsText;
        private final ConfigurationCreator configCreator;

        private SecondaryThemeRetriever(
            final List<SplittedConfigurationIdPart> partsText,
            final ConfigurationCreator configCreator,
            final ConfigurationIdStyle configurationIdStyle
        ) {
            this.partsText = partsText;
            this.configCreator = configCreator;
            this.configurationIdStyle = configurationIdStyle;
        }

        /**
         * Parses each segment only far enough to spot a theme, though malformed fields still
         * throw. The first segment that names a theme is removed from the list and turned into a
         * theme by the creator; null is returned when none does.
         */
        @Override
        public Theme call(final Configuration configuration) {
            for (final Iterator<SplittedConfigurationIdPart> iterator = partsText.iterator(); iterator.hasNext();) {
                final SplittedConfigurationIdPart part = iterator.next();
                final Pair2<String, List<PartToDisplay>> resultList = configuration.convert.textToPartInfo(
                    configCreator,
                    part,
                    null,
                    configurationIdStyle,
                    null,
                    true,
                    true
                );
                final String matchingRef = resultList.first;

                if (matchingRef != null) {
                    iterator.remove();
                    return configCreator.createTheme(configuration, null, matchingRef);
                }
            }

            return null;
        }
    }
}
