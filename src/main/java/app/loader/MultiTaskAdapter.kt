/*
 * One class stands in for several callback interfaces and picks its work from kind, casting owner
 * and extra to the types each task needs. As a QueryFactory it builds and runs a joined SQL query
 * for zones, or for assembly locations when kind is 27. As a single source it collects tag links.
 * As a stream source it emits server captures (kind 0) or resolved project ids. As a predicate it
 * dispatches on kind to scene and collision tests. The kind, the constructor arguments and the
 * interface being called must agree, or a cast throws ClassCastException.
 */
package app.loader

import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import com.talrerel.osmose.core.datalayer.cached.ServerCaptureData as ServerCaptureController
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody
import app.cache.ServerCaptureTable
import app.cache.ZoneCache
import app.cache.AssemblyLocationsTable
import loaders.ZoneLoader as ZoneController
import app.db.SortOrder
import app.db.QueryBuilder
import app.db.SelectQuery
import app.db.ColumnType
import app.api3.ApiEndpointType
import collision2.OrientedBox as ItemFilter
import collision2.OrientedBox as NodeFilter
import functions.Callback2 as ValueAction
import io.reactivex.rxjava3.functions.Function as ValueFunction
import functional.Predicate2 as ValuePredicate
import app.functions.ValueTransformer
import app.tree.AccessoryNodeList as SceneItem
import app.configuration.ProjectLocalStore
import app.configuration.LocalTagDao as TagsDao
import app.database2.LocalTagTable
import app.lookup.KeyedItemFilter
import io.reactivex.rxjava3.core.Emitter as ResultObserver
import app.rotation.UpBehavior as NodeBodyFilter
import app.rotation.MoveBehavior as ObjectBodyFilter
import app.pipeline.PipelineStage
import app.query.QueryFactory
import io.reactivex.rxjava3.core.SingleOnSubscribe as SingleResultOnSubscribe
import io.reactivex.rxjava3.core.FlowableOnSubscribe as StreamOnSubscribe
import io.reactivex.rxjava3.core.SingleEmitter as SingleResultEmitter
import io.reactivex.rxjava3.core.FlowableEmitter as StreamEmitter
import app.util.InnerArray as CollisionContext
import app.scene.ItemBatch
import app.scene4.SubComponentObj as SceneGroup
import app.scene4.AccessorizedObj as SceneNode
import app.command2.SceneLoader as NodeSelection
import app.sorting.SortedEmitter

/**
 * owner and extra are untyped, so nothing checks them at construction; a wrong pairing fails only
 * when a method first casts them.
 */
class MultiTaskAdapter(
    private val owner: Any,
    private val extra: Any,
    private val kind: Int
) : StreamOnSubscribe<Any>,
    QueryFactory,
    SingleResultOnSubscribe<List<Any>>,
    ValueAction<Any>,
    ValueFunction<Any, Any>,
    ValuePredicate<Any> {

    /**
     * typeName becomes the documents' fileable_type, set the allowed fileable ids, and set1 the
     * allowed dressing ids. The result is whatever database.query returns, typed as Any.
     */
    override fun createQuery(typeName: Any?, set: Set<*>?, set1: Set<*>?): Any {
        if (kind == 27) return createLocationsQuery(typeName as String, set as Set<Any>, set1 as Set<Any>)
        val controller = owner as ZoneController
        val catalog = extra as Catalog
        val modelType = typeName as String
        val zoneCache = controller.instance.source
            .storage
            .getCache(ApiEndpointType.ZONES) as ZoneCache
        // The zone sort order comes from the catalog passed as extra.
        val order = catalog.sorting().zones
        val query = QueryBuilder.queryBuilder(600)
        query.selectColumns("zones", true)
        // These dressing configuration columns come after the zone columns, so their types in the
        // query call must follow the zone types in this same order.
        query.selectColumns(
            "dressing_configuration",
            false,
            "override",
            "filterable",
            "auto_apply_everywhere",
            "auto_add",
            "m_t",
            "l_t_s_t",
            "a_a_on_mod",
            "dressing_id"
        )
        query.selectColumns("documents", false, "fileable_id")
        query.fromTables("zones")

        // Keeps only zones linked through dressing_shade_link to a dressing whose id is in set1.
        val subQueryZoneLink = SelectQuery("dressing_shade_link", "zone_id", "zones", "_id")
        subQueryZoneLink.whereIn("dressing_shade_link", "dressing_id", set1 as Set<Any>)
        query.innerJoin(subQueryZoneLink)

        val subQueryConfig =
            SelectQuery("dressing_configuration", "dressing_id", "dressing_shade_link", "dressing_id")
        // The configuration must match both the dressing id and the zone id of the link, so each
        // zone gets the configuration of its own dressing pair.
        subQueryConfig.whereEqualsColumn("dressing_configuration", "zone_id", "dressing_shade_link", "zone_id")
        query.innerJoin(subQueryConfig)

        // Every join is inner, so a zone with no zone_link row or no matching model document is
        // dropped from the result.
        val subQueryLink = SelectQuery("zone_link", "zone_id", "zones", "_id")
        query.innerJoin(subQueryLink)

        val subQueryDoc = SelectQuery("documents", "internal_id", "zone_link", "document_id")
        // Documents must have the given fileable type, a fileable id in set and file_type "model";
        // for example, a zone linked only to documents of other file types is excluded.
        subQueryDoc.whereEqualsValue("documents", "fileable_type", modelType)
        subQueryDoc.whereIn("documents", "fileable_id", set as Set<Any>)
        subQueryDoc.whereEqualsValue("documents", "file_type", "model")
        query.innerJoin(subQueryDoc)

        // POSITION sorts by position ascending, NAME_DSC by name descending, and NAME_ASC or any
        // other value by name ascending.
        when (order) {
            SortingOrder.POSITION -> {
                query.orderBy("zones", "position", SortOrder.ASC)
            }

            SortingOrder.NAME_DSC -> {
                query.orderBy("zones", "name", SortOrder.DESC)
            }

            SortingOrder.NAME_ASC -> {
                query.orderBy("zones", "name", SortOrder.ASC)
            }

            else -> {
                query.orderBy("zones", "name", SortOrder.ASC)
            }
        }
        // Any column added to the select lists above needs a matching type inserted at the same
        // position here.
        return zoneCache.database.query(
            query.toString(),
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.INT,
            ColumnType.STRING,
            ColumnType.FLOAT,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.LONG,
            ColumnType.LONG
        )
    }

    /**
     * The accessory locations' query, built as the zones' one: location columns, the assembly
     * configuration columns with assembly_id, fileable_id and the location link's mirror flags.
     */
    private fun createLocationsQuery(modelType: String, set: Set<Any>, set1: Set<Any>): Any {
        // Reached only when kind is 27; owner must then be an AccessoryLocationLoader rather than
        // a zone loader.
        val loader = owner as AccessoryLocationLoader
        val catalog = extra as Catalog
        val locationCache = loader.instance.source
            .storage
            .getCache(ApiEndpointType.ASSEMBLY_LOCATIONS) as AssemblyLocationsTable
        val query = QueryBuilder.queryBuilder(600)
        query.selectColumns("assembly_locations", true)
        query.selectColumns(
            "assembly_configuration",
            false,
            "override",
            "filterable",
            "auto_apply_everywhere",
            "auto_add",
            "removable",
            "rotatable",
            "allow_parent_rotation",
            "allow_shade_panel",
            "m_t",
            "l_t_s_t",
            "a_a_on_mod",
            "assembly_id"
        )
        query.selectColumns("documents", false, "fileable_id")
        // These link columns are selected last, so their types must stay last in the query call.
        query.selectColumns("assembly_location_link", false, "m_x", "m_y", "m_z")
        query.fromTables("assembly_locations")

        // The join chain mirrors the zones query: assembly_link filtered by assembly ids in set1,
        // configuration matched on both assembly and location id, then the location link and the
        // model documents.
        val subQueryAssemblyLink = SelectQuery("assembly_link", "location_id", "assembly_locations", "_id")
        subQueryAssemblyLink.whereIn("assembly_link", "assembly_id", set1)
        query.innerJoin(subQueryAssemblyLink)

        val subQueryConfig =
            SelectQuery("assembly_configuration", "assembly_id", "assembly_link", "assembly_id")
        subQueryConfig.whereEqualsColumn("assembly_configuration", "location_id", "assembly_link", "location_id")
        query.innerJoin(subQueryConfig)

        val subQueryLink = SelectQuery("assembly_location_link", "location_id", "assembly_locations", "_id")
        query.innerJoin(subQueryLink)

        val subQueryDoc = SelectQuery("documents", "internal_id", "assembly_location_link", "document_id")
        subQueryDoc.whereEqualsValue("documents", "fileable_type", modelType)
        subQueryDoc.whereIn("documents", "fileable_id", set)
        subQueryDoc.whereEqualsValue("documents", "file_type", "model")
        query.innerJoin(subQueryDoc)

        // NAME_ASC has no branch of its own and is sorted ascending by name through else.
        when (catalog.sorting().assemblyLocations) {
            SortingOrder.POSITION -> query.orderBy("assembly_locations", "position", SortOrder.ASC)
            SortingOrder.NAME_DSC -> query.orderBy("assembly_locations", "name", SortOrder.DESC)
            else -> query.orderBy("assembly_locations", "name", SortOrder.ASC)
        }
        // As in the zones query, this list of types must follow the select order, ending with the
        // three link columns.
        return locationCache.database.query(
            query.toString(),
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.INT,
            ColumnType.STRING,
            ColumnType.BOOLEAN,
            ColumnType.STRING,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN
        )
    }

    /**
     * Ignores kind and always forwards to PipelineStage.process with owner as the stage and extra
     * as the transformer.
     */
    override fun apply(arg: Any): Any {
        return PipelineStage.process(owner as PipelineStage<Integer>, extra as ValueTransformer, arg)
    }

    /**
     * Ignores kind and forwards the batch to SortedEmitter.emitSorted with owner as the observer
     * and extra as the comparator.
     */
    override fun call(arg: Any) {
        SortedEmitter.emitSorted(owner as ResultObserver<Any>, extra as Comparator<*>, arg as ItemBatch)
    }

    /**
     * Collects every tag link of the taggable type given as extra, passing null and an empty list
     * as the other query arguments, and emits the list once.
     */
    override fun subscribe(emitter: SingleResultEmitter<List<Any>>) {
        val dao = owner as TagsDao
        val taggableType = extra as Taggable.TaggableType
        val tags = arrayListOf<Any>()
        (dao.connection as LocalTagTable).queryTagLinks(null, taggableType, emptyList<Any>()).use {
            try {
                // Stops reading as soon as the subscriber disposes; in that case onSuccess is
                // skipped and nothing is emitted.
                while (!emitter.isDisposed && it.moveToNext()) {
                    tags.add(TagsDao.readTagRow(it).second)
                }
                if (!emitter.isDisposed) {
                    emitter.onSuccess(tags)
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Kind 0 streams server captures for the categories in owner; every other kind streams
     * resolved project ids.
     */
    override fun subscribe(emitter: StreamEmitter<Any>) {
        when (kind) {
            0 -> {
                val cacheCategories = owner as Collection<Category>
                val cache = extra as ServerCaptureController
                try {
                    run {
                        // The id map serves two purposes: its keys filter the capture query, and
                        // readCapture receives the whole map to look up categories.
                        val categoryIds = LinkedHashMap<Any?, Category>()
                        for (category in cacheCategories) {
                            categoryIds[category.id()] = category
                        }
                        // With no categories the query is skipped, yet the stream still completes
                        // normally below.
                        if (cacheCategories.isEmpty()) {
                            return@run
                        }
                        // The sort order is taken from the first category's catalog and used for
                        // the captures of all categories.
                        val order = cacheCategories.iterator().next().catalog().sorting().serverCaptures
                        (cache.instance.source
                            .storage
                            .getCache(ApiEndpointType.SERVER_CAPTURES) as ServerCaptureTable)
                            .queryCaptures(null, categoryIds.keys, order)
                            .use {
                                val tempData = ServerCapture.ServerCaptureTempData()
                                // One temp-data object is reused for every capture, and reading
                                // stops once the subscriber cancels.
                                while (!emitter.isCancelled() && it.moveToNext()) {
                                    emitter.onNext(cache.readCapture(it, categoryIds, tempData))
                                }
                            }
                    }
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                    // Returning here keeps onComplete from running after an error has been
                    // signalled.
                    return
                }
                // A separate try sends a failure inside onComplete to tryOnError as well.
                try {
                    if (!emitter.isCancelled()) {
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
            else -> {
                try {
                    val ids = owner as List<Number>
                    val storage = extra as ProjectLocalStore
                    for (id in ids) {
                        // Cancellation is checked before each id; returning here ends the stream
                        // with no onComplete.
                        if (emitter.isCancelled()) {
                            return
                        }
                        // Each id is converted with toLong, so non-integral numbers are truncated. The
                        // project is deleted and its id (-1 when nothing was deleted) is emitted.
                        emitter.onNext(storage.projectCache.resolveProjectId(id.toLong()))
                    }
                    if (!emitter.isCancelled()) {
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                    return
                }
            }
        }
    }

    /**
     * Kinds 5, 4, 7, 8 and 9 each choose a scene or collision test; any other kind, including 0
     * and 27, falls through to the keyed map filter, which casts owner to a Map.
     */
    override fun test(arg: Any): Boolean {
        return when (kind) {
            5 -> SceneNode.isOtherWithModelPath(
                owner as SceneNode,
                extra as String,
                arg as BasicObj
            )

            4 -> SceneNode.boundedNodeIntersects(
                owner as SceneNode,
                extra as ItemFilter,
                arg as SceneItem
            )

            7 -> NodeSelection.collidesWith(
                owner as SceneGroup,
                extra as NodeFilter,
                arg as SceneNode
            )

            8 -> ObjectBodyFilter.isPathClear(
                owner as BasicObj,
                extra as CollisionContext<*>,
                arg as PhysicBody
            )

            9 -> NodeBodyFilter.isPathClear(
                owner as SceneNode,
                extra as CollisionContext<*>,
                arg as PhysicBody
            )

            else -> KeyedItemFilter.matchesKey(
                owner as Map<*, *>,
                extra as String,
                arg as SceneItem
            )
        }
    }
}
