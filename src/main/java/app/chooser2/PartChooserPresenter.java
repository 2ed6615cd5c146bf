/*
 * Builds and filters the data behind the part chooser. Lists of parts become per-section category
 * trees, with parts that have no category placed together in one default category. Trees can then
 * be flattened wherever a level holds a single sub-category. Part items are grouped by section
 * into sets of category ids, which collectSectionCategories and applyDefaultShades look up in each
 * section's root category. Loading parts and collecting chooser items are passed as operation
 * objects to the inherited controllerOp.
 */
package app.chooser2;

import controller.Serializer;
import app.core.AppController;
import app.core.ServiceLocator;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.intersection.SceneTools;
import kotlin.Pair;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Zone;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class PartChooserPresenter extends Serializer implements ScreenshotatorView {
    public final ShadeRequestFactory listener;

    public PartChooserPresenter(ShadeRequestFactory shadeRequestFactory) {
        super(1);
        this.listener = shadeRequestFactory;
    }

    /**
     * Applies the item's part to the assembly theme once, then walks every instance of every entry
     * except the one equal to the part's relationship. Each remaining instance goes into both
     * returned lists at the same position: its target id in the first list and the instance itself
     * in the second. Its accessory target is cleared only when the apply call returned true.
     * Example: instances A and B, with the relationship equal to A, leave only B, which is cleared
     * and listed.
     */
    public static final Pair<List, List> clearAccessoryTargets(PartChooserPresenter presenter, List entries, PartChooserItem item, Configuration configuration) {
        boolean applyPart = configuration.assemblyThemeInstance().applyPart(item.part());
        ArrayList targetIds = new ArrayList<>();
        ArrayList instances = new ArrayList<>();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            for (PartInstance instance : ((ChooserEntry) iterator.next()).instances) {
                if (!kotlin.jvm.internal.Intrinsics.areEqual(item.part().relationship(), instance)) {
                    if (applyPart) {
                        configuration.assemblyThemeInstance()
                                .clearTarget(Modifiable.ModifiableType.ACCESSORIES, instance);
                    }
                    targetIds.add(Long.valueOf(instance.compatibility().targetId));
                    instances.add(instance);
                }
            }
        }
        return new Pair<List, List>(targetIds, instances);
    }

    /**
     * Unlike clearAccessoryTargets, this applies the part to the plain theme instance and ignores
     * the result of applyPart.
     */
    public static final void applyTheme(PartChooserPresenter presenter, PartChooserItem item, Configuration configuration) {
        configuration.themeInstance().applyPart(item.part());
    }

    /**
     * Sections are subscribed on the IO scheduler and gathered; the list is handed to a
     * ChooserSectionsMapper3 for this location.
     */
    public static final Single subscribeSections(PartChooserPresenter presenter, ChooserLocation chooserLocation, Flowable sections, Function1 transform) {
        Flowable scheduled = sections.subscribeOn(Schedulers.io());
        Single source = scheduled.toList();
        ChooserSectionsMapper3 loader = new ChooserSectionsMapper3(presenter, chooserLocation, transform);
        return source.map(loader);
    }

    // Finds the instance matching the same target on another configuration when the ids differ.
    public static final PartInstance resolveInstance(PartChooserPresenter presenter, long instanceId, Configuration configuration, Modifiable.ModifiableType type,
            PartInstance instance) {
        // If the id matches the configuration's own id, the given instance is returned as it is.
        // Otherwise the modifiables are searched in iteration order for an overridable target of
        // the given type with the instance's target id, and the first match builds the new
        // instance.
        if (instanceId != configuration.instanceId()) {
            long targetId = instance.compatibility().targetId;
            Iterator<Modifiable> iterator = configuration.allModifiables().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // Null marks that no modifiable had the target; the check after the loop turns
                    // this into an exception naming the configuration.
                    instance = null;
                    break;
                }
                Modifiable modifiable = iterator.next();
                Collection collection = modifiable.overridableTargets(type);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(collection, "overridableTargets(...)");
                BaseTarget target = null;
                for (Object candidate : collection) {
                    if (((BaseTarget) candidate).id() == targetId) {
                        target = (BaseTarget) candidate;
                        break;
                    }
                }
                if (target != null) {
                    // Only Zone and AssemblyLocation targets can produce an instance; a matching
                    // target of any other type throws IllegalArgumentException.
                    if (target instanceof Zone) {
                        instance = PartInstance.from(configuration, modifiable, (Zone) target);
                        break;
                    }
                    if (!(target instanceof AssemblyLocation)) {
                        throw new IllegalArgumentException("Unsupported target type");
                    }
                    instance = PartInstance.from(configuration, modifiable, (AssemblyLocation) target);
                    break;
                }
            }
            if (instance == null) {
                throw new IllegalArgumentException("Cannot find a matching target for " + configuration);
            }
            return instance;
        }
        return instance;
    }

    public static final Collection collectCategories(PartChooserPresenter presenter, Map map) {
        // A null result from controllerOp becomes an empty list, so this never returns null.
        Collection collection = (Collection) presenter.controllerOp(new CategoryFilter(map));
        return collection == null ? CollectionsKt.emptyList() : collection;
    }

    public static final List<PartChooserItem> filterItemsFor(PartChooserPresenter presenter, ChooserSection chooserSection, long j, Long l) {
        return filterItems(chooserSection, j, l);
    }

    public static final ChooserSectionData buildSectionsFor(PartChooserPresenter presenter, ChooserEntry chooserEntry, List list, boolean z, boolean z2, Function1 function1) {
        return buildSections(chooserEntry, list, z, z2, function1);
    }

    public static final Map indexSectionsById(PartChooserPresenter presenter, List list) {
        // Keys are entry ids in list order, and sections without an entry are stored under 0L. A
        // repeated key keeps its first position but the last section's value, so of two entry-less
        // sections only the second remains.
        Map map = new LinkedHashMap<>();
        for (ChooserSection chooserSection : (List<ChooserSection>) list) {
            ChooserEntry chooserEntry = chooserSection.section;
            if (chooserEntry != null) {
                map.put(chooserEntry.id, chooserSection);
                continue;
            }
            map.put(0L, chooserSection);
        }
        return map;
    }

    public static final void applyDefaultShadesFor(PartChooserPresenter presenter, ChooserLocation chooserLocation, List list) {
        presenter.applyDefaultShades(chooserLocation, list);
    }

    /**
     * Maps each section number to the ordered set of category ids of its part items; items of
     * other types are ignored. A part with no categories adds -2L, the same value buildSections
     * passes when it creates its default category. With z set, ancestor ids are added too:
     * category 7 under 3 under 1 gives {7, 3, 1}, and {7} without z.
     */
    public static LinkedHashMap groupCategoriesBySection(ArrayList arrayList, boolean z) {
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        for (PartChooserItem next : (ArrayList<PartChooserItem>) arrayList) {
            if (next.type() == PartChooserItem.PartChooserItemType.PART_ITEM) {
                Set set = (Set) linkedHashMap.get(next.sectionNumber());
                if (set == null) {
                    set = new LinkedHashSet<>();
                    linkedHashMap.put(next.sectionNumber(), set);
                }
                BasePart<?, ?> part = next.part();
                if (part.partCategories().isEmpty()) {
                    set.add(-2L);
                    continue;
                }
                for (Iterator it = part.partCategories().iterator(); it.hasNext();) {
                    PartCategory partCategory = (PartCategory) it.next();
                    set.add(partCategory.id);
                    if (z) {
                        for (PartCategory parent = partCategory.parent; parent != null; parent = parent.parent) {
                            set.add(parent.id);
                        }
                    }
                }
            }
        }
        return linkedHashMap;
    }

    // Collapses chains of single sub-categories so that only meaningful levels remain.
    public static void flattenCategories(List list, boolean z) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "categories");
        // Root mode replaces the list with a single category built from its first element; other
        // elements are dropped. An empty list becomes one new category with no sub-categories. The
        // tree below is then flattened in non-root mode.
        if (z) {
            PartChooserCategory partChooserCategory = (PartChooserCategory) CollectionsKt.firstOrNull(list);
            if (partChooserCategory != null) {
                // A visible first category is kept as it is. For an invisible one, the walk goes
                // down through every level with exactly one sub-category, and a new category takes
                // the subCategories, items and id of the level where the walk stops.
                if (!partChooserCategory.visible) {
                    PartChooserCategory partChooserCategory2 = null;
                    while (partChooserCategory2 == null) {
                        if (partChooserCategory.hasSubCategories() && partChooserCategory.subCategories.size() == 1) {
                            partChooserCategory = (PartChooserCategory) CollectionsKt.first(partChooserCategory.subCategories);
                            continue;
                        }
                        partChooserCategory2 = partChooserCategory;
                    }
                    partChooserCategory = new PartChooserCategory();
                    partChooserCategory.subCategories = partChooserCategory2.subCategories;
                    partChooserCategory.items = partChooserCategory2.items;
                    partChooserCategory.id = partChooserCategory2.id;
                }
            } else {
                partChooserCategory = new PartChooserCategory();
                for (PartChooserCategory partChooserCategory3 : (List<PartChooserCategory>) list) {
                    partChooserCategory.addSubCategory(partChooserCategory3);
                }
            }
            list.clear();
            list.add(partChooserCategory);
            if (partChooserCategory.hasSubCategories()) {
                flattenCategories(partChooserCategory.subCategories, false);
            }
            return;
        }
        // Non-root mode works in place. For each category with sub-categories, the walk starts at
        // the first sub-category and goes down while a node has exactly one child. The parent then
        // takes the subCategories, items and id of the node where it stopped. Example: A over B
        // over C, where C holds D and E, leaves A holding D and E, with C's items and id.
        for (PartChooserCategory partChooserCategory4 : (List<PartChooserCategory>) list) {
            if (!partChooserCategory4.hasSubCategories()) {
                continue;
            }
            PartChooserCategory partChooserCategory5;
            for (partChooserCategory5 = (PartChooserCategory) CollectionsKt.firstOrNull(partChooserCategory4.subCategories);
                    partChooserCategory5 != null && partChooserCategory5.subCategories.size() == 1;
                    partChooserCategory5 = (PartChooserCategory) CollectionsKt.first(partChooserCategory5.subCategories)) {}
            if (partChooserCategory5 != null) {
                partChooserCategory4.subCategories = partChooserCategory5.subCategories;
                partChooserCategory4.items = partChooserCategory5.items;
                partChooserCategory4.id = partChooserCategory5.id;
            }
            if (partChooserCategory4.hasSubCategories()) {
                flattenCategories(partChooserCategory4.subCategories, false);
            }
        }
    }

    public static void flattenCategories$default(PartChooserPresenter presenter, List list, boolean z, int i, Object obj) {
        // Bit value 2 in i marks the flag as omitted, which selects root mode.
        boolean root = (i & 2) != 0 ? true : z;
        flattenCategories(list, root);
    }

    /**
     * Keeps the section's items that match id j, using the item type's ItemTypeMappings value.
     * Items mapped to 1 need part id j and a relationship target id equal to l, so a null l admits
     * none of them. Items mapped to 2 need only theme id j. Any other type, and a null type, is
     * dropped. Example: j 5 and l 9 keep part 5 aimed at target 9 but not part 5 aimed at target
     * 8.
     */
    public static ArrayList<PartChooserItem> filterItems(ChooserSection chooserSection, long j, Long l) {
        ArrayList<PartChooserItem> arrayList = new ArrayList<>();
        for (PartChooserItem partChooserItem : chooserSection.items) {
            PartChooserItem.PartChooserItemType type = partChooserItem.type();
            int branch;
            if (type == null) {
                branch = -1;
            } else {
                branch = ItemTypeMappings.$SwitchMap$com$talrerel$osmose$core$model$objects$runtime$PartChooserItem$PartChooserItemType[type.ordinal()];
            }
            if (branch != 1) {
                if (branch != 2 || partChooserItem.theme().id() != j) {
                    continue;
                }
                arrayList.add(partChooserItem);
                continue;
            }
            if (partChooserItem.part().id() == j) {
                long targetId = partChooserItem.part().relationship().compatibility().targetId;
                if (l == null || targetId != l.longValue()) {
                    continue;
                }
                arrayList.add(partChooserItem);
            }
        }
        return arrayList;
    }

    public static List filterItems$default(PartChooserPresenter presenter, ChooserSection chooserSection, long j, Long l, int i, Object obj) {
        // Bit value 4 marks the target as omitted; it becomes null, so only items matched by theme
        // id can remain.
        Long targetId = (i & 4) != 0 ? null : l;
        return filterItems(chooserSection, j, targetId);
    }

    /**
     * Builds one section's category tree from its parts, filling three maps in step. The first map
     * holds every node by category id, the second holds nodes that receive items directly, and the
     * third holds root nodes. The root nodes, or the transform's output, become the section's
     * categories in insertion order.
     */
    public static ChooserSectionData buildSections(ChooserEntry chooserEntry, List list, boolean z, boolean z2, Function1 function1) {
        ChooserSectionData chooserSectionData = new ChooserSectionData();
        chooserSectionData.section = chooserEntry;
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>();
        LinkedHashMap linkedHashMap3 = new LinkedHashMap<>();
        PartChooserCategory partChooserCategory = null;
        for (BasePart basePart : (List<BasePart>) list) {
            // The part object itself is changed, so the hidden-price flag stays set after this
            // call.
            if (z) {
                basePart.hidePricesInLists = true;
            }
            PartChooserItem partChooserItem = new PartChooserItem(chooserEntry.id, basePart);
            boolean z4 = false;
            boolean z3;
            if (z2) {
                Collection collection = basePart.partCategories();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(collection, "partCategories(...)");
                z3 = !collection.isEmpty();
            } else {
                z3 = false;
            }
            if (z3) {
                for (PartCategory partCategory : (Set<PartCategory>) basePart.partCategories()) {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(partCategory);
                    getOrCreateCategoryNode(partCategory, false, linkedHashMap, linkedHashMap2, linkedHashMap3);
                    // This lookup always finds a node, because getOrCreateCategoryNode called with
                    // false puts the node into this map on both of its paths. A part with several
                    // categories is added to each of their nodes.
                    PartChooserCategory partChooserCategory2 = (PartChooserCategory) linkedHashMap2.get(partCategory.id);
                    if (partChooserCategory2 != null) {
                        partChooserCategory2.addItem(partChooserItem);
                        z4 = true;
                    }
                }
            }
            // Parts that were not placed go into one default category. It is created when first
            // needed and stored under key -1L in all three maps, so it sits among the roots at the
            // position of the first such part.
            if (!z4) {
                if (partChooserCategory == null) {
                    String text = Model.instance().text(Strings.PART_CHOOSER_DEFAULT_CATEGORY);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "text(...)");
                    partChooserCategory = new PartChooserCategory(ChooserMode2.DEFAULT, -2L, false, text, text, null);
                    linkedHashMap.put(-1L, partChooserCategory);
                    linkedHashMap2.put(-1L, partChooserCategory);
                    linkedHashMap3.put(-1L, partChooserCategory);
                }
                partChooserCategory.addItem(partChooserItem);
            }
        }
        ArrayList list2 = chooserSectionData.categories;
        Collection collection;
        // A null transform, or a null result from it, falls back to the root map's values.
        if (function1 == null || (collection = (Collection) function1.invoke(linkedHashMap3)) == null) {
            collection = linkedHashMap3.values();
        }
        list2.addAll(collection);
        return chooserSectionData;
    }

    public static ChooserSectionData buildSections$default(PartChooserPresenter presenter, ChooserEntry chooserEntry, List list, boolean z, boolean z2, Function1 function1, int i, Object obj) {
        // Bit value 16 marks the transform as omitted, so no transform is applied.
        Function1 transform = (i & 16) != 0 ? null : function1;
        return buildSections(chooserEntry, list, z, z2, transform);
    }

    /**
     * Returns the node for a category, creating it and any missing ancestors recursively. Each id
     * gets one node, linked under its parent only when it is created, so a shared parent collects
     * all its children. Example: categories 7 and 8 under 3 build node 3 once, as a root holding
     * both. z is true only on the ancestor path, which keeps ancestors out of the second map
     * unless a part names them directly.
     */
    public static PartChooserCategory getOrCreateCategoryNode(PartCategory partCategory, boolean z, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2, LinkedHashMap linkedHashMap3) {
        PartChooserCategory existing = (PartChooserCategory) linkedHashMap.get(partCategory.id);
        if (existing != null) {
            if (!z) {
                linkedHashMap2.put(partCategory.id, existing);
            }
            return existing;
        }
        PartChooserCategory partChooserCategory = new PartChooserCategory(partCategory);
        linkedHashMap.put(partCategory.id, partChooserCategory);
        if (!z) {
            linkedHashMap2.put(partCategory.id, partChooserCategory);
        }
        PartCategory parent = partCategory.parent;
        if (parent != null) {
            getOrCreateCategoryNode(parent, true, linkedHashMap, linkedHashMap2, linkedHashMap3).addSubCategory(partChooserCategory);
        } else {
            linkedHashMap3.put(partCategory.id, partChooserCategory);
        }
        return partChooserCategory;
    }

    /**
     * Returns the categories in the section's tree that its part items use, ancestors included. A
     * section without an entry gives an empty list. Items come from the given list, and the
     * supplier is called only when that list is null. Ids not found under the section's root
     * category are skipped, so the result can be shorter than the id set.
     */
    public static List collectSectionCategories(ChooserSection chooserSection, List list, Function0 function0) {
        ChooserEntry chooserEntry = chooserSection.section;
        if (chooserEntry == null) {
            return CollectionsKt.emptyList();
        }
        Iterable items = (Iterable) (list == null ? (List) function0.invoke() : list);
        ArrayList arrayList = new ArrayList<>();
        long sectionId = chooserEntry.id;
        for (Object next : items) {
            if (((PartChooserItem) next).sectionNumber() == sectionId) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList<>();
        Set set = (Set) groupCategoriesBySection(arrayList, true).get(sectionId);
        if (set != null) {
            for (Number number : (Set<Number>) set) {
                PartChooserCategory findById = chooserSection.rootItem.findById(number.longValue());
                if (findById != null) {
                    arrayList2.add(findById);
                }
            }
        }
        return arrayList2;
    }

    /**
     * The result list is handed to SearchItemsBuilder with the configuration, the request and the
     * given set. It is returned as it is after controllerOp, holding whatever that operation
     * added.
     */
    public final ArrayList<BasePart<?, ?>> loadParts(Configuration configuration, ConfigurationRequest shadeRequest, LinkedHashSet linkedHashSet) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configuration, "configuration");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shadeRequest, "partLoadingInfo");
        ArrayList arrayList = new ArrayList();
        controllerOp(new SearchItemsBuilder(configuration, linkedHashSet, shadeRequest, arrayList));
        return arrayList;
    }

    public final ArrayList<PartChooserItem> collectChooserItems(ChooserLocation chooserLocation, List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chooserLocation, "chooserConfiguration");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "chooserSections");
        ArrayList<PartChooserItem> arrayList = new ArrayList<>();
        controllerOp(new PartChooserItemsLambda(chooserLocation, this, list, arrayList));
        return arrayList;
    }

    /**
     * Preselects one category per section, but only when the version data enables default shade
     * categories and the location is a shade chooser. A section's candidate ids are its items'
     * category ids, without ancestors. If a section has none, SceneTools.itemsOfCategory supplies
     * them from the default shade category of the furniture on the configuration for the
     * location's instance id. The first candidate found in the section's root tree is selected.
     */
    public final void applyDefaultShades(ChooserLocation chooserLocation, List list) {
        DataLayer.Companion.getClass();
        if (DataAccess.getVersionData().getVersion().enableDefaultShadeCategory && chooserLocation.kind == ChooserScope.SHADES) {
            AppController.Companion.getClass();
            VisualizationPresenter visualizationPresenter = ServiceLocator.getPrimaryModel();
            Configuration configurationById = visualizationPresenter.model.currentState.getConfiguration(chooserLocation.partLoadingInfo.instanceId);
            LinkedHashMap groupCategoriesBySection = groupCategoriesBySection(collectChooserItems(chooserLocation, list), false);
            for (ChooserSection chooserSection : (List<ChooserSection>) list) {
                ChooserEntry chooserEntry = chooserSection.section;
                PartChooserCategory partChooserCategory = null;
                if (chooserEntry != null) {
                    Object categoryIds = groupCategoriesBySection.get(chooserEntry.id);
                    // The fallback needs a configuration for the instance id, furniture on it, and
                    // a default shade category id; if any of these is missing, the section gets no
                    // selection.
                    if (categoryIds == null && configurationById != null) {
                        Furniture furniture = configurationById.furniture();
                        if (furniture != null) {
                            Long defaultShadeCategoryId = furniture.defaultShadeCategoryId();
                            if (defaultShadeCategoryId != null) {
                                categoryIds = SceneTools.itemsOfCategory(defaultShadeCategoryId);
                            }
                        }
                    }
                    if (categoryIds != null) {
                        Iterator it = ((Set) categoryIds).iterator();
                        do {
                            if (!it.hasNext()) {
                                break;
                            }
                            long longValue = ((Number) it.next()).longValue();
                            partChooserCategory = chooserSection.rootItem.findById(longValue);
                        } while (partChooserCategory == null);
                    }
                }
                // Every section's selection is overwritten, so a section without an entry or a
                // match is reset to null. Example: ids 4 and 9, where only 9 is in the tree,
                // select 9.
                chooserSection.selectedPart = partChooserCategory;
            }
        }
    }
}
