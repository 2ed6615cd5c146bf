/*
 * Enumerates candidate furniture configurations as kotlinx Flows, steered by the AccessoryQuery
 * held in contract. possibilities() dispatches on the query category. The accessory and
 * module-pairing paths first run a child POSSIBILITIES query on a new instance, then expand each
 * of its results through buildAccessoriesFlow. The general path builds a base configuration and
 * passes it to assemblyPossibilities, which gathers accessory choices per location and hands them
 * to resolvePairedParts; each resolved configuration then goes through shadePossibilities, which
 * does the same for shade zones. Id sets and choice maps are shared across the branches that
 * flatMapMerge combines.
 */
package app.configuration4

import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.BaseTheme
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.configuration3.AccessoryInclusion as AccessoryLevel
import app.configuration3.AccessoryQuery
import app.configuration3.ConfigurationCategory
import app.configuration3.GenerationMode as ModuleSetting
import app.android.util.ConfigChoicesUtils
import app.android.util.Pair2
import kotlin.coroutines.coroutineContext

/**
 * The include and exclude reference lists and the shade setting are always read from contract,
 * even where a method also takes a query parameter. In the recursive paths that parameter can be a
 * different child query.
 */
class ConfigurationPossibilities(val contract: AccessoryQuery) {

    // Emits one configuration per accessory available at the location; returns whether anything was emitted.
    internal suspend fun emitAccessoryDefaults(
        query: AccessoryQuery,
        collector: FlowCollector<Configuration>,
        configuration: Configuration,
        modifiable: Modifiable,
        assemblyLocation: AssemblyLocation
    ): Boolean {
        // Stays false when the location offers no accessory, which tells buildAccessoriesFlow to
        // emit its bare configuration instead.
        var emitted = false
        // Asks the creator for the accessories it offers at the part instance built from this
        // configuration, modifiable and location, using FillMode.CONSTRUCTION_ONLY. The result is
        // cast unchecked to List<Accessory>.
        val set = query.creator.getAccessoriesForLocationNow(
            configuration,
            PartInstance.from(configuration, modifiable, assemblyLocation),
            FillMode.CONSTRUCTION_ONLY
        ) as List<Accessory>
        for (baseAccessory in set) {
            // Every accessory gets its own copy, so storing it or its default parts never reaches
            // the configurations emitted for the other accessories.
            var accessoryDefaultConfig = configuration.copy()
            accessoryDefaultConfig.storeDisplayedPart(baseAccessory, true)
            // With loadDefaultParts, the parts that PartsUtils reports as loaded along with this
            // accessory are stored before the copy is emitted. Without it, the copy holds only the
            // accessory. Both branches emit exactly one configuration per accessory.
            if (query.loadDefaultParts) {
                val listDefaultPartsOnAccessoryLoad =
                    PartsUtils.defaultPartsOnAccessoryLoad(
                        accessoryDefaultConfig,
                        query.creator, baseAccessory, null, emptyList(), false,
                        ModelConfiguration.isApproximativeAccessoryMatchingEnabled
                    )
                for (basePart in listDefaultPartsOnAccessoryLoad) {
                    // Among the default parts, only those of accessory type are stored here.
                    if (query.loadDefaultParts && basePart.partType() == ConfigurationPartType.accessory) {
                        accessoryDefaultConfig.storeDisplayedPart(
                            basePart as Accessory,
                            true
                        )
                    }


                    // Default shades are stored only when the query leaves shades out, and only
                    // when the shade's parent instance, found through its relationship's parentId,
                    // exists in the copy. When shades are included, buildAccessoriesFlow runs
                    // shadePossibilities on the output instead.
                    if (!query.shadeSetting.includeShades) {
                        if (basePart.partType() == ConfigurationPartType.shade && accessoryDefaultConfig.modifiableForInstanceId(
                                basePart.relationship().location().parentId,
                                false
                            ) != null
                        ) {
                            accessoryDefaultConfig.storeDisplayedPart(
                                basePart as Shade?,
                                true
                            )
                        }
                    }
                }
                emitted = true
                collector.emit(accessoryDefaultConfig)
            } else {
                emitted = true
                collector.emit(accessoryDefaultConfig)
            }

        }
        return emitted
    }

    private fun selectSemiRandomShades(
        list: Collection<Shade>
    ): MutableList<Shade> {
        // Insertion-ordered set of the categories already covered by kept shades; null marks that
        // a shade without categories has been kept.
        val map: MutableSet<String?> = LinkedHashSet()
        var list2: MutableList<Shade> = ArrayList()
        for (shade in list) {
            var addShade = false
            val ref = shade.internalReference()
            // An empty include list lets every reference through, and an exclusion overrides an
            // inclusion. A reference in both lists is dropped.
            if ((contract.includedShadeReferences.isEmpty() ||
                        contract.includedShadeReferences.contains(ref)) &&
                !contract.excludedShadeReferences.contains(
                    ref
                )
            ) {
                if (contract.shadeSetting.isSemiRandom) {
                    // A null category list throws here; an empty one is handled as uncategorised.
                    val categories = shade.categories()!!
                    if (categories.isNotEmpty()) {
                        // keep the shade only if it brings at least one category not seen yet
                        for (category in categories) {
                            if (map.contains(category)) {
                                continue
                            }
                            // Marks all of the kept shade's categories, not only the new one. For
                            // example, with A{x,y}, B{y} and C{y,z}: A is kept and marks x and y;
                            // B is skipped; C is kept because z is new.
                            map.addAll(categories)
                            addShade = true
                            break
                        }
                    } else if (!map.contains(null)) {
                        map.add(null)
                        addShade = true
                    }
                } else {
                    // Outside semi-random mode, every shade that passes the reference filter is
                    // kept in input order.
                    addShade = true
                }
            }
            if (addShade) {
                list2.add(shade)
            }
        }
        // In semi-random mode without combinatorics, the list becomes the kept shades followed by
        // a shuffled copy of them, so each shade appears twice. For example, [A, C] becomes [A, C,
        // C, A] or [A, C, A, C]. Only the first half keeps a fixed order.
        if (contract.shadeSetting.isSemiRandom) {
            if (!contract.shadeSetting.includesCombinatorics) {
                val list3: MutableList<Shade> = ArrayList()
                list3.addAll(list2)
                val unusedShades = list2.toMutableList()
                unusedShades.shuffle()
                list3.addAll(unusedShades)
                list2 = list3
            }
        }
        return list2
    }

    private fun choicesForTarget(
        configuration: Configuration,
        target: BaseTarget,
        collection: Collection<BasePart<*, *>?>
    ): MutableList<BasePart<*, *>?> {
        // Decides whether null, meaning no part is chosen for the target, is offered as a choice.
        // Removable targets always get it. A non-removable target loses it only when the last
        // fully loaded theme has a link whose targetId equals the target's id; zones use the theme
        // instance, other targets the assembly theme instance.
        var originalInCollection = true
        if (!target.isRemovable()) {
            val theme: BaseTheme<*>? =
                (if (target.isZone) configuration.themeInstance() else configuration.assemblyThemeInstance()).lastFullyLoadedTheme()
            // With no loaded theme there are no links, so null is still offered.
            val themeLinks = theme?.links() ?: emptyList()
            for (themeLink in themeLinks) {
                if (themeLink.targetId() == target.id()) {
                    originalInCollection = false
                    break
                }
            }
        }
        val list = collection.toMutableList()
        if (originalInCollection) {
            // Putting null first means the non-random path of resolvePairedParts, which takes the
            // first choice, leaves such a target unchanged.
            list.add(0, null)
        }
        return list
    }

    fun buildAccessoriesFlow(
        query: AccessoryQuery,
        rootShallowCopy: Configuration,
        child: Configuration,
        set: MutableSet<Long>,
        filter: ((Accessory) -> Boolean)? = null
    ): Flow<Configuration> {
        // Takes the accessories of one child result and filters them only by this instance's
        // contract reference lists, since no reference accessory is passed.
        val accessories = child.accessories().values
        val list = filterCompatibleAccessories(accessories)
        val list2 = ArrayList<Accessory>()
        for (accessory in list) {

            // accessories already seen are skipped
            var filterResult = false

            // The id is recorded before the filter runs, so an accessory rejected by the filter is
            // still consumed. The set is shared by every call of one flatMapMerge, so each
            // accessory id is expanded at most once across all child results.
            if (!set.contains(accessory.id())) {
                set.add(accessory.id())
                // A null filter accepts every accessory not yet seen.
                filterResult = filter?.invoke(accessory) ?: true
            }
            if (filterResult) {
                list2.add(accessory)
            }
        }
        // Pairs each accessory with its parent instance in the child configuration. The !! throws
        // when that parent is not found there.
        val list3 = list2.map { accessory ->
            Pair(
                child.modifiableForInstanceId(
                    accessory.relationship().location().parentId,
                    false
                )!!, accessory
            )
        }
        // For each pair, a fresh copy of the root configuration gets only that accessory.
        // emitAccessoryDefaults is then called for every accessory location of the parent
        // instance, emitting one configuration per accessory offered there. The bare copy is
        // emitted only when no location produced anything.
        val collector1 = list3.asFlow().transform { (modifiable, accessory) ->
            val withAccessory = rootShallowCopy.copy()
            withAccessory.storeDisplayedPart(accessory, true)
            val locations: Collection<AssemblyLocation> =
                modifiable.allTargets(Modifiable.ModifiableType.ACCESSORIES)
            var emitted = false
            for (location in locations) {
                if (emitAccessoryDefaults(query, this, withAccessory, modifiable, location)) emitted = true
            }
            if (!emitted) emit(withAccessory)
        }

        // With shades included, every emitted configuration is replaced by the merged flow of its
        // shade possibilities.
        val collector2 = if (query.shadeSetting.includeShades) {
            collector1.flatMapMerge { shadePossibilities(query, it) }
        } else collector1
        return collector2
    }

    fun filterCompatibleAccessories(
        collection: Collection<Accessory?>,
        accessory: Accessory? = null
    ): List<Accessory> {
        val list = ArrayList<Accessory>()
        for (accessory2 in collection) {
            var addAccessory = true
            // Null elements in the collection throw here.
            val ref = accessory2!!.internalReference()
            if ((contract.includedAccessoryReferences.isEmpty() ||
                        contract.includedAccessoryReferences.contains(ref)) &&
                !contract.excludedAccessoryReferences.contains(
                    ref
                )
            ) {
                // With a reference accessory, every instance–location pair in its parent location
                // chain is collected. The candidate is dropped if it has a compatible location at
                // one of these parent locations and the creator reports it as available there.
                // Without a reference accessory, only the reference lists decide.
                if (accessory != null) {
                    val accessoryKeyParentLevel: MutableSet<Pair2<Long, AssemblyLocation>> = LinkedHashSet()
                    // The cast lets parentLocationChain fill the typed set, which is then read
                    // back as Long–AssemblyLocation pairs.
                    accessory.parentLocationChain(accessoryKeyParentLevel as MutableSet<Pair2<*, *>>)
                    val accessoryKeyParentName: MutableCollection<Pair2<Long, AssemblyLocation>> =
                        ArrayList<Pair2<Long, AssemblyLocation>>()
                    for (pair in accessoryKeyParentLevel) {
                        val parentLoc = listOf(pair.second)
                        val destLocs = accessory2.allCompatibleLocations(parentLoc)
                        if (destLocs.isNotEmpty()) accessoryKeyParentName.add(
                            pair
                        )
                    }
                    if (accessoryKeyParentName.isNotEmpty()) {
                        // an accessory already available on one of the parent locations is left out
                        for (pair in accessoryKeyParentName) {
                            val nameLevel = pair.first
                            val accessoryKeyParentLevel2 = pair.second
                            // The lookup runs in the candidate's own configuration. When it finds
                            // no instance for the id, that pair is skipped and cannot exclude the
                            // candidate.
                            val name = accessory2.configuration()?.modifiableForInstanceId(nameLevel!!, false)
                            if (name != null) {
                                val displayedPart = PartToDisplay.fromId(
                                    Modifiable.ModifiableType.ACCESSORIES,
                                    PartInstance.from(accessory2.configuration(), name, accessoryKeyParentLevel2),
                                    name,
                                    accessory2.id()
                                )
                                if (this.contract.creator.isPartAvailable(accessory2.configuration(), displayedPart)) {
                                    addAccessory = false
                                    break
                                }
                            }
                        }
                    }
                }
                if (!addAccessory) {
                    continue
                }
            } else {
                // Failing the include or exclude check always excludes the accessory, whatever the
                // reference accessory.
                addAccessory = false
            }
            if (addAccessory) {
                list.add(accessory2)
            }
        }
        return list
    }

    suspend fun possibilities(): Flow<Configuration> {
        // The non-theme branches are suspend calls that do their work before returning, including
        // collecting whole lists when batched fill is on. Only the THEMES flow is built lazily.
        return when (contract.category) {
            ConfigurationCategory.ACCESSORIES -> {
                accessoriesPossibilities(contract)
            }
            ConfigurationCategory.MODULES_PAIRING -> {
                modulesPairingPossibilities(contract)
            }
            ConfigurationCategory.POSSIBILITIES -> generalPossibilities(contract)
            // Emits one copy of the query's configuration, or of a newly created one, with no
            // further expansion.
            ConfigurationCategory.THEMES -> flow {
                val themed = contract.configuration ?: contract.creator.createConfiguration(
                    contract.furnitureId,
                    contract.furnitureReference,
                    null,
                    true
                )
                emit(themed.copy())
            }
        }
    }

    private suspend fun accessoriesPossibilities(query: AccessoryQuery): Flow<Configuration> {
        // The child query keeps the furniture, configuration, creator and default-parts source. It
        // switches to POSSIBILITIES at the SIMPLEST accessory level with default parts loaded, and
        // clears both reference lists, so the child results are unfiltered. The reference
        // filtering happens later in buildAccessoriesFlow through this instance's contract.
        val child = AccessoryQuery(
            query.furnitureId,
            query.furnitureReference,
            query.configuration,
            ConfigurationCategory.POSSIBILITIES,
            query.creator,
            query.defaultPartsSource
        )
        child.applyLevel(AccessoryLevel.SIMPLEST)
        child.loadDefaultParts = true
        child.includedAccessoryReferences.clear()
        child.excludedAccessoryReferences.clear()
        val baseConfiguration = query.configuration
            ?: query.creator.createConfiguration(query.furnitureId, query.furnitureReference, null, true);
        // When a configuration was given, it is cleared in place. The child query holds that same
        // object, so the child enumerates from the cleared configuration, because possibilities()
        // runs after this line.
        baseConfiguration.clearConfig()
        // One id set for the whole merge, so an accessory that appears in several child results is
        // expanded once.
        val set: MutableSet<Long> = LinkedHashSet()
        val flow = ConfigurationPossibilities(child).possibilities()
        return flow.flatMapMerge { buildAccessoriesFlow(query, baseConfiguration, it, set) }
    }

    private suspend fun modulesPairingPossibilities(query: AccessoryQuery): Flow<Configuration> {
        val child = AccessoryQuery(
            query.furnitureId,
            query.furnitureReference,
            query.configuration,
            ConfigurationCategory.POSSIBILITIES,
            query.creator,
            query.defaultPartsSource
        )
        // The child turns shades off, uses the SIMPLEST level, stops at the first modular
        // accessory and loads default parts. Unlike the accessory path, it keeps the reference
        // lists. The filter passed below then keeps only modular accessories.
        child.shadeSetting = ModuleSetting.NONE
        child.applyLevel(AccessoryLevel.SIMPLEST)
        child.stopOnModular = true
        child.loadDefaultParts = true
        val baseConfiguration = query.configuration
            ?: query.creator.createConfiguration(query.furnitureId, query.furnitureReference, null, true);
        baseConfiguration.clearConfig()
        val set: MutableSet<Long> = LinkedHashSet()
        val flow = ConfigurationPossibilities(child).possibilities()
        val ret = flow
            .flatMapMerge { buildAccessoriesFlow(query, baseConfiguration, it, set) { accessory -> accessory.isModular() } }
        // With batched fill, the whole flow is collected into a list so the creator fills all
        // configurations in one call. The list is then replayed, which gives up laziness for that
        // result.
        if (!query.creator.useBatchedFill())
            return ret
        val list = ret.toList()
        query.creator.fillConfigurationData(list)
        return list.asFlow()
    }

    private suspend fun generalPossibilities(query: AccessoryQuery): Flow<Configuration> {
        // A given configuration is used as is. A new one is cleared when accessories are included
        // or default parts are off; otherwise it is seeded with the default parts of an empty
        // configuration.
        val baseConfiguration = query.configuration ?: query.creator.run {
            if (query.accessoryLevel.includeAccessories || !query.loadDefaultParts) {
                val nc = query.creator.createConfiguration(query.furnitureId, query.furnitureReference, null, true)
                nc.clearConfig()
                nc
            } else {
                val nc = query.creator.createConfiguration(query.furnitureId, query.furnitureReference, null, true)
                for (basePart in PartsUtils.defaultPartsOfEmptyConfiguration(
                    nc,
                    query.defaultPartsSource
                )) {
                    nc.storeDisplayedPart(basePart, true)
                }
                nc
            }
        }
        // The base is filled before its structure is checked, so a base that then yields nothing
        // has still been filled.
        if (query.creator.useBatchedFill())
            query.creator.fillConfigurationData(mutableListOf(baseConfiguration))
        // A missing structure or an inactive coroutine yields an empty flow, and the work below is
        // skipped.
        return if (baseConfiguration.structure() == null || !coroutineContext.isActive) {
            emptyFlow()
        } else {
            val ret = assemblyPossibilities(query, baseConfiguration)
            if (query.creator.useBatchedFill()) {
                val list = ret.toList()
                query.creator.fillConfigurationData(list)
                list.asFlow()
            } else
                ret

        }

    }

    /**
     * configurationParts pairs each target with its ordered choices, where null means no part.
     * linkChoices records the choice made for each target along one branch. onResolved receives
     * each fully resolved configuration and its choice map.
     */
    suspend fun resolvePairedParts(
        configuration: Configuration,
        assemblyId: Long,
        configurationParts: List<Pair2<BaseTarget, List<BasePart<*, *>?>>>,
        linkChoices: MutableMap<BaseTarget, BasePart<*, *>?> = LinkedHashMap(),
        isRandom: Boolean,
        configurationPartIndex: Int = 0,
        onResolved: suspend (Configuration, MutableMap<BaseTarget, BasePart<*, *>?>) -> Flow<Configuration>
    ): Flow<Configuration> {

        // Non-random mode yields exactly one configuration, built from the first choice of every
        // target. It starts from a fresh choice map rather than linkChoices. A null first choice
        // stores nothing but is still recorded.
        if (!isRandom) {
            return flow {
                val resolved = configuration.copy()
                val choicesByTarget = LinkedHashMap<BaseTarget, BasePart<*, *>?>()
                for (configurationPart in configurationParts) {
                    val choice = configurationPart.second.firstOrNull()
                    if (choice != null) {
                        resolved.storeDisplayedPart(choice, true)
                    }
                    choicesByTarget[configurationPart.first] = choice
                }
                emitAll(onResolved(resolved, choicesByTarget))
            }
        } else {
            // Random mode handles one target per call and needs configurationPartIndex to be
            // within the list. Both callers only reach this path with a non-empty list.
            val nextPart: Pair2<BaseTarget, List<BasePart<*, *>?>> = configurationParts[configurationPartIndex]
            val target = nextPart.first
            val choices = nextPart.second!!
            // A target with no choices at all ends the whole branch with no output.
            if (choices.isEmpty()) return emptyFlow()
            var linkedPartUrl: BasePart<*, *>? = null
            if (target.autoApplyEverywhere()) {
                // reuse the part chosen for the first target this one is linked to
                val linkedTarget = linkChoices.keys.firstOrNull { it.shouldLinkAutoApplyTo(target).first as Boolean }
                if (linkedTarget != null) {
                    val linkedPart = linkChoices[linkedTarget]
                    if (linkedPart != null) {
                        // The linked part is matched first by id; if that fails, by equal
                        // configChoices.
                        linkedPartUrl = choices.find { choice ->
                            (choice != null && choice.id() == linkedPart.id())
                        }

                        if (linkedPartUrl == null) {
                            linkedPartUrl =
                                choices.find { choice ->
                                    ConfigChoicesUtils.sameChoices(choice?.configChoices, linkedPart.configChoices)
                                }
                        }
                    }
                }
            }
            // Either recurses to the next target or, after the last one, hands the branch to
            // onResolved. The recursion depth is the number of targets.
            val resolveNext: suspend (Configuration, MutableMap<BaseTarget, BasePart<*, *>?>) -> Flow<Configuration> =
                { nextConfiguration, nextChoices ->
                    if (configurationPartIndex + 1 < configurationParts.size) {
                        resolvePairedParts(
                            nextConfiguration,
                            assemblyId,
                            configurationParts,
                            nextChoices,
                            isRandom,
                            configurationPartIndex + 1,
                            onResolved
                        )
                    } else {
                        onResolved(nextConfiguration, nextChoices)
                    }
                }
            // A linked part is stored in the incoming configuration without copying. Only that one
            // branch follows, and the target is not added to the choice map.
            if (linkedPartUrl != null) {
                configuration.storeDisplayedPart(linkedPartUrl, true)
                return resolveNext(configuration, linkChoices)
            } else {
                // Otherwise every choice gets its own copy of the configuration and of the choice
                // map. The sub-flows for all choices are built concurrently on Dispatchers.Default
                // and merged. For example, three targets with 2, 3 and 2 choices give 12
                // configurations.
                val ret = withContext(Dispatchers.Default) {
                    choices.map { choice ->
                        async {
                            val choiceConfiguration = configuration.copy()
                            val choiceLinks = LinkedHashMap(linkChoices)
                            if (choice != null) {
                                choiceConfiguration.storeDisplayedPart(choice, true)
                            }
                            choiceLinks[target] = choice
                            resolveNext(choiceConfiguration, choiceLinks)
                        }
                    }
                }.awaitAll().merge()
                return ret

            }
        }
    }

    suspend fun assemblyPossibilities(
        query: AccessoryQuery,
        configuration: Configuration,
        linkChoices: MutableMap<BaseTarget, BasePart<*, *>?> = LinkedHashMap(),
        set3: MutableSet<Long> = LinkedHashSet(),
        map: MutableMap<BaseTarget, BasePart<*, *>?> = LinkedHashMap(),
        flag: Boolean = false,
        level: Long = 0L
    ): Flow<Configuration> {
        // Stops on any modular accessory when stopOnModular is set, or when a non-negative
        // maxLevel has been reached. For example, maxLevel 0 stops at level 0, while a negative
        // maxLevel never stops.
        val stopHere = (query.stopOnModular && configuration.accessories().values.any { it.isModular() }) ||
                (0L <= query.maxLevel && query.maxLevel <= level)
        val configurations: Flow<Configuration> = if (stopHere) {
            val completed = configuration.copy()
            // The stop case adds the missing accessories reported by PartsUtils to a copy when
            // default parts are loaded.
            if (query.loadDefaultParts) {
                for (part in PartsUtils.missingAccessories(configuration, query.creator)) {
                    completed.storeDisplayedPart(part, true)
                }
            }
            flowOf(completed)
        } else if (!query.accessoryLevel.includeAccessories) {
            flowOf(configuration.copy())
        } else {
            val configurationParts = mutableListOf<Pair2<BaseTarget, List<BasePart<*, *>?>>>()
            val assemblyId = configuration.furniture().assemblyId()
            if (assemblyId != null) {
                // For one location, collects the accessories available under its parent instance,
                // filters them by the contract and adds the choice list for that location.
                // Top-level structure locations use parent id -1L.
                val collectLocation: (AssemblyLocation, Long) -> Unit = { location, parentId ->
                    val parent = configuration.modifiableForInstanceId(parentId, false)
                    val available = query.creator.getAccessoriesForLocationNow(
                        configuration,
                        PartInstance.from(configuration, parent, location),
                        FillMode.CONSTRUCTION_ONLY
                    ) as List<Accessory>
                    val choices = choicesForTarget(configuration, location, filterCompatibleAccessories(available))
                    configurationParts.add(Pair2<BaseTarget, List<BasePart<*, *>?>>(location, choices))
                }
                // Level 0 uses the structure's accessory locations. Deeper levels use the
                // locations on accessories whose own location level equals this level.
                if (level == 0L) {
                    val locations: Collection<AssemblyLocation> =
                        configuration.structure().allTargets(Modifiable.ModifiableType.ACCESSORIES)
                    locations.forEach { location ->
                        collectLocation(location, -1L)
                    }
                } else {
                    val accessories = configuration.accessories().values
                    for (accessory in accessories) {
                        if (accessory.relationship().location().level
                            == level
                        ) {
                            val accessoryParts: Collection<AssemblyLocation> =
                                accessory.allTargets(Modifiable.ModifiableType.ACCESSORIES)
                            for (accessoryPart in accessoryParts) {
                                collectLocation(accessoryPart, accessory.relationship().id())
                            }
                        }
                    }
                }
            }

            if (configurationParts.isEmpty()) {
                flowOf(configuration.copy())
            } else {
                // Only the COMBINATORICS level branches over every choice; the other levels take
                // the first choice of each location.
                val combinatorics = query.accessoryLevel == AccessoryLevel.COMBINATORICS
                // The same map object is passed as the choice map here and to shadePossibilities.
                // Every resolved configuration then goes through the shade pass.
                val resultSequence: Flow<Configuration> = resolvePairedParts(
                    configuration,
                    level,
                    configurationParts,
                    map,
                    combinatorics,
                    onResolved = { resolved, _ ->
                        shadePossibilities(query, resolved, linkChoices, set3, map)
                    }
                )
                resultSequence
            }
        }
        // flag runs a further shade pass on every result; by default results pass through
        // unchanged.
        return configurations.flatMapMerge { resolved ->
            if (flag) shadePossibilities(query, resolved, flag = true) else flowOf(resolved)
        }

    }


    suspend fun shadePossibilities(
        query: AccessoryQuery,
        configuration: Configuration,
        linkChoices: MutableMap<BaseTarget, BasePart<*, *>?> = LinkedHashMap(),
        set3: MutableSet<Long> = LinkedHashSet(),
        map: MutableMap<BaseTarget, BasePart<*, *>?> = LinkedHashMap(),
        flag: Boolean = false,
        level: Long = 0L
    ): Flow<Configuration> {
        // Any level above zero returns a plain copy without looking at shades.
        if (level > 0) return flowOf(configuration.copy())

        if (query.shadeSetting.includeShades) {
            var configurationParts = mutableListOf<Pair2<BaseTarget, List<BasePart<*, *>?>>>()
            // Zones are collected only for furniture with a dressingId, across the SHADES targets
            // of every modifiable. Each zone's shades are fetched with FillMode.NO_OPTIONS,
            // filtered and ordered by selectSemiRandomShades, and possibly given a leading null by
            // choicesForTarget.
            val dressingId = configuration.furniture().dressingId()
            if (dressingId != null) {
                val collectZone: (Zone, Modifiable) -> Unit = { zone, parent ->
                    val shades = selectSemiRandomShades(
                        query.creator.getShadesForZoneNow(configuration, PartInstance.from(configuration, parent, zone), FillMode.NO_OPTIONS) as List<Shade>
                    )
                    configurationParts.add(
                        Pair2<BaseTarget, List<BasePart<*, *>?>>(zone, choicesForTarget(configuration, zone, shades))
                    )
                }
                configuration.allModifiables().forEach { parent ->
                    val zones: Collection<Zone> = parent.allTargets(Modifiable.ModifiableType.SHADES)
                    zones.forEach { target ->
                        collectZone(target, parent)
                    }
                }
            }

            if (configurationParts.isEmpty()) {
                return flowOf(configuration.copy())
            } else {
                // Shade choices branch only when the shade setting includes combinatorics;
                // otherwise the first choice of each zone is taken. Resolved configurations are
                // emitted unchanged.
                val resultSequence: Flow<Configuration> = this.resolvePairedParts(
                    configuration,
                    level,
                    configurationParts,
                    map,
                    query.shadeSetting.includesCombinatorics,
                    onResolved = { resolved, _ -> flowOf(resolved) }
                )
                return resultSequence
            }
        } else {
            return flowOf(configuration.copy())
        }
    }

    /**
     * Each helper takes the ConfigurationPossibilities instance explicitly, so its contract
     * decides the filtering.
     */
    internal companion object {
        /** The collectors' ways into the private choice helpers. */
        fun selectSemiRandomShades(helper: ConfigurationPossibilities, list: Collection<Shade>): MutableList<Shade> =
            helper.selectSemiRandomShades(list)

        /**
         * The cast only relabels the list type. Its elements are those of the collection, possibly
         * with a leading null.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : BasePart<*, *>> choicesForTarget(
            helper: ConfigurationPossibilities, configuration: Configuration, target: BaseTarget, collection: Collection<T?>
        ): MutableList<T?> = helper.choicesForTarget(configuration, target, collection) as MutableList<T?>

        /**
         * Passing a non-null accessory turns on the parent-location availability check of
         * filterCompatibleAccessories.
         */
        fun keepCompatibleAccessories(helper: ConfigurationPossibilities, list: Collection<Accessory?>, accessory: Accessory?): List<Accessory> =
            helper.filterCompatibleAccessories(list, accessory)

        /** The configuration paired with its shade possibilities at the given depth. */
        suspend fun shadePossibilitiesOf(
            helper: ConfigurationPossibilities, query: AccessoryQuery, configuration: Configuration,
            cache: MutableMap<PartInstance, Pair2<*, *>> = LinkedHashMap(), addedIds: MutableSet<Long> = LinkedHashSet(),
            zoneCache: MutableMap<PartInstance, Pair2<*, *>> = LinkedHashMap(), modularOnly: Boolean = false, depth: Long = 0L
        ): Pair2<*, *>? = Pair2(configuration, helper.shadePossibilities(query, configuration, flag = modularOnly, level = depth))
    }
}
