/*
 * Turns queued furniture, accessory and shade models into scene objects as an undoable command,
 * and takes them out again on rollback. Callers fill the three model lists through addModel before
 * perform runs. perform builds root objects first, then attaches accessories to them, then applies
 * merged shades to existing objects, and then places, checks and optionally re-centres what it
 * created. The placed list, childrenByRoot and pendingLinks carry state from perform to rollback,
 * so rollback undoes the work of the last perform call.
 */
package app.command2

import app.command.Command
import app.command.SwitchedComponentAdapter
import app.loader.MultiTaskAdapter
import app.cache.CompositeHandler
import app.scene.SceneLoaderAlt
import app.scene2.LinkMap
import app.scene2.SceneController
import app.scene2.SceneController2
import app.scene2.SceneObjects
import app.scene4.AccessorizedObj
import app.scene4.FurnitureCreationException
import app.scene4.ItemComparator
import app.scene4.PanelObj
import app.scene4.SpotObj
import app.scene4.SubComponentObj
import app.stats.LoadingTimer
import app.util.DataRecord
import app.util.InnerArray
import app.anchor.TransformComponent
import app.anchor.TransformComponentFactory
import app.page.LoadType
import app.page.PageLoader
import app.graph.Node2
import app.graph.AbstractEdge
import app.graph2.GraphNode
import app.errors.AccessoryRemovalException
import app.errors.LoadException
import app.exceptions.OutOfBoundsException
import exceptions.PlacementException
import errors.ErrorReporter
import app.selection4.Selectable
import app.selection4.SelectableComposite
import app.selection4.SelectableGroup
import app.selection4.SelectableRoot
import app.render2.CameraAdapter
import app.rotation.MoveBehavior
import app.material.MaterialAttributes
import app.scene8.SceneHolder
import functional.ComponentProvider
import query.FilterIterable
import query.FurnitureQuery
import app.mode.ModeEditor
import app.mode.ModeViewer
import raycast.Ray2
import raycast.RayHit
import collision2.OrientedBox
import furniture.model.FurnitureModel
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D
import vector.Vector32
import colors.Color4
import math.Matrix42
import scene.selection.SelectionController
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Pickable
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D.Orientation
import com.talrerel.toolbox.editiontools.component_manager.ComponentCreationException
import com.talrerel.toolbox.editiontools.component_manager.ComponentId
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry
import java.util.TreeSet

open class SceneLoader : Command() {
    /**
     * Input queues filled by addModel; perform reads them in order furniture, accessories, shades,
     * and perform replaces the shade queue with its merged form.
     */
    val furniture = InnerArray<FurnitureModel>()
    val accessories = InnerArray<FurnitureModel>()
    val shades = InnerArray<FurnitureModel>()
    /**
     * Each created root object paired with the model it came from; rebuilt on every perform and
     * read again by rollback.
     */
    val placed = InnerArray<DataRecord<FurnitureModel, AccessorizedObj>>()
    /**
     * Created accessories grouped under their root parent, used for bounds refresh, overlap checks
     * and rollback removal.
     */
    val childrenByRoot = LinkMap()
    /**
     * Handed to attachAccessory on every attach; whatever it holds after perform is removed from
     * the scene, and rollback re-attaches it.
     */
    val pendingLinks = LinkMap()
    /**
     * When set, perform centres the newly placed objects on their mean position and pushes them
     * apart from the other scene objects.
     */
    @JvmField var fitCamera = false

    /**
     * Builds the root object for a furniture model: a SelectableRoot when the model is visible on
     * top, otherwise a plain AccessorizedObj. The `!!` on the primary template throws if it is
     * null. A panel model and the model's attribute components are attached only when the template
     * has a path. A component creation failure is rethrown as FurnitureCreationException carrying
     * the half-built object.
     */
    open fun createRootObject(r: FurnitureModel): AccessorizedObj {
        val q = if (r.isVisibleOnTop) SelectableRoot(r) else AccessorizedObj(null, r, AccessorizedObj.findDefinition(r))
        val t = r.primaryTemplate
        if (t!!.path != null) {
            try {
                q.setModel(PanelObj(q, t, q.context))
            } catch (e: ComponentCreationException) {
                throw FurnitureCreationException(q, e, null)
            }
            for (d in r.attributes.values) {
                ComponentRegistry.addComponents(q.model, d as ComponentId)
            }
        }
        return q
    }

    @Throws(LoadException::class)
    open fun createAccessory(r: FurnitureModel): SubComponentObj {
        val c = if (r.isVisibleOnTop) {
            val q = AccessorizedObj.findDefinition(r)
            if (SubComponentObj.resolveTemplate(r, q) is Selectable) SelectableGroup(r, q) else SelectableComposite(r, q, null)
        } else {
            SubComponentObj(r, AccessorizedObj.findDefinition(r))
        }
        val t = r.primaryTemplate
        if (t!!.path != null) {
            try {
                c.setModel(PanelObj(c, t, c.context))
            } catch (e: ComponentCreationException) {
                throw FurnitureCreationException(c, e, null)
            }
            for (d in r.attributes.values) {
                ComponentRegistry.addComponents(c.model, d as ComponentId)
            }
        }
        return c
    }

    /**
     * Sorts a model into one of the three queues by its type; models of any other type are dropped
     * without error.
     */
    fun addModel(r: FurnitureModel) {
        when (r.type) {
            Model3D.Type.furniture -> furniture.add(r)
            Model3D.Type.accessory -> accessories.add(r)
            Model3D.Type.shade -> shades.add(r)
            else -> {}
        }
    }

    /**
     * Runs the whole load between a tick and a tock of the loading timer. Because the tock is the
     * last statement, any exception thrown on the way leaves the period unclosed.
     */
    override fun perform(controller: SceneController2) {
        LoadingTimer.LAST_LOADING_PERIOD.tick()

        val selectables = InnerArray<Selectable>()
        val factory = ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE) as SceneObjects
        // True only when the scene held no objects before this load; at the end it decides whether
        // the default camera viewpoint is reset.
        val v4 = !factory.hasObjects()

        // append new sceneObjects
        placed.clear()
        childrenByRoot.clear()

        for (f in furniture) {
            val q = createRootObject(f)
            // Unmarked furniture is centred on its orientation; marked furniture is treated as a
            // room instead.
            if (!f.isMarked) {
                q.centerInstanceToPos(f.orientation)
            }
            q.setAsRoom(f.isMarked)
            (q as PhysicBody).orientation = f.orientation
            q.orientationMask = f.layer
            // Flooring with a usable external box gets a hidden spot at the bottom face of that
            // box. For example, with the box centre at height 1, its Y axis straight up and a Y
            // extent of 2, the offset is -1 and the spot sits at height 0.
            if (q.config.isFlooring && !q.externalModelBB.isDegenerate()) {
                q.setAsRoom(true)
                val externalModelBB = q.externalModelBB
                val width = externalModelBB.getExtents().x
                val depth = externalModelBB.getExtents().z
                val center = externalModelBB.getCenter()
                val offsetVector = Vector32(externalModelBB.copyAxisY())
                offsetVector.scale(externalModelBB.getExtents().y * -0.5f)
                center.add(offsetVector.x, offsetVector.y, offsetVector.z)
                val fake = SpotObj(q, Vector32(0f, 1f, 0f), center, width, depth, Color4(0f, 0f, 0f, 0f), null, "fakefloor")
                fake.hide()
            }
            ComponentRegistry.addComponents(q, ComponentId(SceneObjects.COMPONENT_TYPE))
            // A stored placement sets the local transform only for non-room objects. Objects
            // without one are placed later by the layout.
            if (!q.isARoom) {
                val placement = f.placement
                if (placement != null) {
                    val c = q.getComponent(TransformComponentFactory.typeId) as TransformComponent
                    val transform = Matrix42()
                    transform.setTrs(placement.position.x, placement.position.y, placement.position.z, placement.rotation.x, placement.rotation.y, placement.rotation.z, placement.rotation.w)
                    c.setLocalTransform(transform)
                }
            }
            placed.add(DataRecord<FurnitureModel, AccessorizedObj>(f, q))
            // Collected so that each selectable is refreshed once after all objects exist.
            if (q is Selectable && !selectables.contains(q)) {
                selectables.add(q)
            }
        }
        // Accessories are built after all furniture so that their root parents already exist.
        for (f in accessories) {
            val q = createAccessory(f)
            val rootParent = q.rootParent
            if (!childrenByRoot.containsKey(rootParent)) {
                childrenByRoot.put(rootParent, InnerArray<SubComponentObj>())
            }
            // Accessories are grouped under their root parent before attaching, so the group
            // covers every accessory of that root, including ones attachAccessory may later move
            // into pendingLinks.
            childrenByRoot.get(rootParent)!!.add(q)
            q.parent!!.attachAccessory(q, pendingLinks, true, f.placement)
            // The accessory itself is added only when its root is not already collected.
            if (q is Selectable && !selectables.contains((q as Selectable).findRoot())) {
                selectables.add(q as Selectable)
            }
        }
        // Merges the shade queue so that shades the query matches against an already merged entry
        // add their child names to that entry instead of being applied a second time. Unmatched
        // shades are copied with their children and parent id, so the queued models are left as
        // they were.
        if (!shades.isEmpty()) {
            val merged = InnerArray<FurnitureModel>()
            for (f in shades) {
                val existing = FurnitureQuery.find(CompositeHandler(f, 10), merged) as FurnitureModel?
                if (existing == null) {
                    val copy = FurnitureModel(f.primaryTemplate,
                        f.secondaryTemplate, f.type, f.name, f.sourceId,
                        f.targetId, f.hasSizeData, f.sizeFactor,
                        f.isPrimary, f.isMirrored, f.isFixed, f.label)
                    copy.children = f.children
                    copy.parentId = f.parentId
                    merged.add(copy)
                } else {
                    existing.children.addAll(f.children)
                }
            }
            shades.clear()
            shades.addAll(merged)
        }
        for (f in shades) {
            val t = f.primaryTemplate
            var q: AccessorizedObj? = null
            // A shade whose parent id finds no scene object is skipped, and q stays null. A
            // non-null entry is expected to contain the target id, because the result is used
            // without a null check.
            val entry = (ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE) as SceneObjects).findById(f.parentId)
            if (entry != null) {
                q = entry.findSelfOrChildById(f.targetId)
                // With a template, the shade is applied recursively to the named children; without
                // one, the object's default materials are restored.
                if (t != null) {
                    val children = InnerArray<String>()
                    children.addAll(f.children)
                    q.applyShadeRecursive(t, children, f.hasSizeData)
                } else {
                    q.restoreDefaultMaterials()
                }
                for (child in f.children as InnerArray<String>) {
                    q.updateAttributeOnChildren(f.isFixed, child, MaterialAttributes.BLENDING_USAGE, f.isPrimary)
                }
                // A size factor of exactly zero means no texture rotation attribute is created on
                // the children.
                if (f.sizeFactor != 0f) {
                    for (child in f.children as InnerArray<String>) {
                        q.createAttributeOnChildren(f.isMirrored, child, MaterialAttributes.TEXTURE_ROTATION_USAGE, f.sizeFactor)
                    }
                }
            }
            if (q is Selectable && !selectables.contains((q as Selectable).findRoot())) {
                selectables.add(q as Selectable)
            }
        }
        for (s in selectables) {
            s.refresh()
        }
        // Skipped when no accessories were created this time.
        if (!childrenByRoot.isEmpty()) {
            SceneObjects.refreshBounds(childrenByRoot)
        }
        if (!placed.isEmpty()) {
            val objects = FilterIterable<AccessorizedObj>(SwitchedComponentAdapter(1) as ComponentProvider<*, *>, placed)
            val addedFilter = SwitchedComponentAdapter(2)
            val currentMode = SceneHolder.getActive().getMode()
            val layout = controller.layoutManager
            // Chooses how new objects are placed. Outside the three listed modes, each non-room
            // entry that has no stored placement is placed by the layout. A room that is not yet
            // fitted triggers a full auto-placement. With a room, or without the AR engine,
            // objects passing filter 2 are placed. Only the remaining case, AR without a room,
            // uses the camera ray below.
            if (currentMode != SceneLoaderAlt.SCREEN_ID && currentMode != ModeEditor.MODE_ID && currentMode != ModeViewer.MODE_ID) {
                for (entry in placed) {
                    if (!entry.second.isARoom && entry.first.placement == null) {
                        layout.placeObject(entry.second)
                    }
                }
            } else if (factory.hasRoom() && !factory.isRoomFitted()) {
                layout.autoPlaceAll()
            } else if (factory.hasRoom() || !controller.trackingState.isArEngine) {
                for (item in objects) {
                    if (addedFilter.test(item)) {
                        layout.placeObject(item as AccessorizedObj)
                    }
                }
            } else {
                // place objects in ar
                val hit: RayHit
                // Solves the ray-plane distance t = -(eye·n + d) / (dir·n). For a normal (0,1,0),
                // plane distance 0, an eye at height 1.5 and a downward direction, t = -(1.5)/(-1)
                // = 1.5, so the target lies at height 0. A parallel ray hits only when the eye
                // lies on the plane.
                val ray = Ray2(Vector32.DEFAULT_NORMAL, Vector32(0f, 0f, 0f))
                // pick a point in camera view direction
                val camera: CameraManipulator = layout.cameraManipulator
                val position = (camera.camera as CameraAdapter).getPosition()
                val direction = (camera.camera as CameraAdapter).getDirection()
                val eye = Vector32(0f, 0f, 0f)
                val up = Vector32(0f, 0f, 0f)
                eye.add(position)
                up.assign(direction.x, direction.y, direction.z)
                up.normalize()
                val normal = ray.normal
                val dot = up.dot(normal)
                if (dot != 0f) {
                    hit = RayHit(-(eye.dot(normal) + ray.distance) / dot)
                } else if (eye.dot(normal) == 0f) {
                    hit = RayHit(0f)
                } else {
                    hit = RayHit.NONE
                }
                // With no hit, the new objects keep the positions they already had.
                if (hit.isHit()) {
                    val target = Vector32(up)
                    target.scale(hit.distance)
                    target.add(eye)
                    for (item in objects) {
                        if (addedFilter.test(item)) {
                            val obj = item as AccessorizedObj
                            layout.mover.moveObject(obj, SceneController.findFreePosition(obj, target), false)
                        }
                    }
                }
            }
            // Every room is moved to (0,-5,0). When the room is the only placed entry, each scene
            // object is checked against the last room's world box.
            for (entry in placed) {
                entry.second.worldBoundingBox
                val model = entry.second
                if (model.isARoom) {
                    model.setPosition(0f, -5f, 0f, false)
                    if (placed.size == 1) {
                        val sharedState = SceneController.sharedState
                        val factory = ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE) as SceneObjects
                        val roomBounds = factory.lastRoom.worldBoundingBox
                        for (obj in factory as Iterable<AccessorizedObj>) {
                            val box = obj.worldBoundingBox
                            // A wall object outside the room is first placed relative to it. If
                            // its box still misses the room, the object is moved to the negated
                            // centre and loading stops with OutOfBoundsException. Any other object
                            // outside the room stops loading at once.
                            if (!roomBounds.collides(box)) {
                                if ((obj as PhysicBody).orientation == Orientation.wall) {
                                    val center = SceneController.placeRelativeTo(obj, box, roomBounds)
                                    if (!roomBounds.collides(box)) {
                                        center.scale(-1f)
                                        obj.setPosition(center.x, center.y, center.z, true)
                                        throw OutOfBoundsException(obj)
                                    }
                                } else {
                                    throw OutOfBoundsException(obj)
                                }
                            } else if (box.getMax().z > roomBounds.getMax().z) {
                                SceneController.placeRelativeTo(obj, box, roomBounds)
                            }
                        }
                    }
                }
            }

            // offset placed to avoid collision and center on view center
            if (fitCamera) {
                // The mean position of the new objects becomes the layout centre, and they are
                // moved there. For example, objects at x=0 and x=4 give a centre at x=2.
                val objectNodeList = InnerArray<AccessorizedObj>(objects)
                val source = layout.layout
                (source.graph as Node2).source = objectNodeList
                val center = source.center as Vector32
                val centerVect = Vector32(0f, 0f, 0f)
                for (item in objectNodeList) {
                    centerVect.add((item as Pickable).position)
                }
                centerVect.scale(1f / objectNodeList.size.toFloat())
                center.assign(centerVect)
                (layout.mover).moveAll(objectNodeList, source.center, false)
                // The union of the new objects' world boxes is the group box used for the
                // collision checks below.
                val placedBB = OrientedBox()
                placedBB.reset()
                for (item in objectNodeList) {
                    placedBB.union((item as AccessorizedObj).worldBoundingBox)
                }
                // The loader and graph are shared by all the queries here, so each query resets
                // both and sets state and request before propagating, and its result is read
                // before the next query reuses them. This query gets the degree of the group's
                // first object.
                val srcDegree = source.loader as PageLoader
                val srcDegreeGraph: GraphNode = source.graph
                srcDegree.reset()
                srcDegree.state = LoadType.DEGREE
                srcDegree.request = objectNodeList.iterator().next() as AccessorizedObj
                srcDegreeGraph.reset()
                srcDegreeGraph.propagate(srcDegree)
                val srcDegreeResult = srcDegree.count

                // A GATHER query with no request collects the scene objects that the loop below
                // compares against the group.
                val ref = source.loader
                val refGraph: GraphNode = source.graph
                ref.reset()
                ref.state = LoadType.GATHER
                ref.request = null
                refGraph.reset()
                refGraph.propagate(ref)
                val sceneObjects = InnerArray<AccessorizedObj>(ref.entries)
                val contactVect = Vector32(0f, 0f, 0f)
                val finalMove = Vector32(0f, 0f, 0f)
                for (item in sceneObjects) {
                    if (objectNodeList.contains(item)) {
                        continue
                    }
                    val bb = item.worldBoundingBox
                    val refDegree = source.loader
                    val refDegreeGraph: GraphNode = source.graph
                    refDegree.reset()
                    refDegree.state = LoadType.DEGREE
                    refDegree.request = item
                    refDegreeGraph.reset()
                    refDegreeGraph.propagate(refDegree)
                    val refDegreeResult = refDegree.count

                    // perform item to objectNodes collision detection
                    contactVect.setZero()
                    // Sums the normals of edges where one end is the group list and that end does
                    // not contain the item, giving the item's contact direction against the group.
                    val getCGraph = source.loader
                    val getCGraphGraph: GraphNode = source.graph
                    getCGraph.reset()
                    getCGraph.state = LoadType.GETTER
                    getCGraph.request = item
                    getCGraphGraph.reset()
                    getCGraphGraph.propagate(getCGraph)
                    for (conn in getCGraph.listener.edges as InnerArray<AbstractEdge>) {
                        if (!(conn.target.getValue() as Collection<*>).contains(item) && conn.target.getValue() === objectNodeList || !(conn.source.getValue() as Collection<*>).contains(item) && conn.source.getValue() === objectNodeList) {
                            contactVect.add(conn.normal)
                        }
                    }
                    // A scene object with no contact is skipped, and the objects after it are
                    // still checked.
                    if (contactVect.isZero()) {
                        continue
                    }
                    // Raises the contact vector to at least half the length of the group box's
                    // extents. With extents of length 4, a contact of length 1 becomes length 2.
                    if (contactVect.length() < placedBB.getExtents().length() / 2.0f) {
                        contactVect.setLength(placedBB.getExtents().length() / 2.0f)
                    }

                    // Whichever side has the lower degree moves. When the group's degree is higher
                    // the item moves along the contact, otherwise the group moves the opposite way
                    // through its first object.
                    if (placedBB.intersect(bb).isHit()) {
                        if (srcDegreeResult > refDegreeResult) {
                            source.loader.begin(contactVect, item, source.graph, false, contactVect, layout.mover)
                        } else {
                            finalMove.assign(contactVect.x, contactVect.y, contactVect.z)
                            finalMove.scale(-1f)
                            source.loader.begin(finalMove, objectNodeList.iterator().next() as AccessorizedObj, source.graph, false, finalMove, layout.mover)
                        }
                    }
                    // The separation is shortened by 0.5, then the axes that the item's
                    // orientation pins are cleared before the second move. A floor item keeps its
                    // height, and a wall item keeps its Z.
                    val separation = placedBB.computeContact(bb)
                    separation.setLength(separation.length() - 0.5f)
                    if (app.merged.TextHelpers.isNotInfinite(separation)) {
                        val orientation = (item as PhysicBody).orientation
                        when (orientation) {
                            Orientation.floor -> separation.y = 0f
                            Orientation.wall -> separation.z = 0f
                            Orientation.floor_and_wall -> {
                                separation.y = 0f
                                separation.z = 0f
                            }
                            else -> {
                            }
                        }
                        if (srcDegreeResult > refDegreeResult) {
                            separation.scale(-1f)
                            source.loader.begin(separation, item, source.graph, true, contactVect, layout.mover)
                        } else {
                            contactVect.scale(-1f)
                            source.loader.begin(separation, objectNodeList.iterator().next() as AccessorizedObj, source.graph, true, contactVect, layout.mover)
                        }
                    }
                }
                // Every new object passing filter 1 ends up selected after the fit.
                for (item in objects) {
                    val cm = controller.hooks.get(SelectionController::class.java) as SelectionController
                    cm.selectObject(item as AccessorizedObj)
                }
            }
            // Commits the moves for the objects passing filter 1 whether or not fitCamera was set.
            SceneController.commitMoves(objects)
            if (v4) {
                controller.cameraManipulator.resetDefaultViewPoint(false)
            }
        }
        // Each non-room accessory is checked twice. The crude check tests its unmodified external
        // box against every object in the factory. When the parent context asks for overlap checks
        // and the child is bounded, a copy of its world box is given 90% of its extents through
        // setCenterKeepAxes and tested against the parent's node, so extents (1,2,1) become
        // (0.9,1.8,0.9). A hit in either check throws PlacementException.
        for (entry in childrenByRoot) {
            for (child in entry.value) {
                if (!child.isARoom) {
                    val unmodifiedBB = child.externalModelBB
                    val crudeOverlap = MultiTaskAdapter(child, unmodifiedBB, 7)
                    val parentObj = child.rootParent
                    var soundOverlap = true
                    if (parentObj.context.checkOverlaps && child.bounded) {
                        val soundBB = child.model.worldBoundingBox.copy()
                        val size = Vector32(soundBB.getExtents())
                        size.scale(0.9f)
                        soundBB.setCenterKeepAxes(size)
                        val soundCheck = MultiTaskAdapter(child, soundBB, 4)
                        soundOverlap = !parentObj.node.any(soundCheck)
                    }

                    if (!soundOverlap || factory.any(crudeOverlap)) {
                        throw PlacementException(child, child.parent)
                    }
                }
            }
        }
        val shared = controller.trackingState
        // When the tracking state cannot show planes, the host scene is hidden.
        if (!shared.canShowPlanes()) {
            (shared.host as SceneController2).hideScene()
        }
        // Whatever attachAccessory left in pendingLinks is taken out of the scene, but the map
        // keeps it so that rollback can re-attach it.
        for (children in pendingLinks.values) {
            for (child in children) {
                child.remove()
            }
        }
        LoadingTimer.LAST_LOADING_PERIOD.tock()
    }

    /**
     * Reverses perform. Accessories are detached and removed, pendingLinks entries are
     * re-attached, and then the placed root objects passing filter 3 are removed.
     */
    override fun rollback(controller: SceneController2) {
        for (children in childrenByRoot.values) {
            // Accessories are removed in the order set by ItemComparator(true). Because this is a
            // TreeSet, elements the comparator ranks equal collapse to one. After each removal the
            // root is kept above the floor and listeners are notified.
            val reverted = TreeSet(ItemComparator<SubComponentObj>(true))
            reverted.addAll(children)
            var j: Iterator<SubComponentObj>
            j = reverted.iterator()
            while (j.hasNext()) {
                val child = j.next()
                val rootParent = child.rootParent
                if (rootParent != null) {
                    rootParent.removeAccessory(child.parent!!.id, child.label)
                    child.remove()
                    SceneObjects.keepAboveFloor(child.rootParent)
                    SceneObjects.changeListeners.dispatch(child)
                }
            }
        }
        // Iterates a clone because attachAccessory is handed pendingLinks itself while the loop
        // runs. The clone is also the map whose bounds are refreshed afterwards.
        val p = pendingLinks.clone() as LinkMap
        for (entry in p) {
            val restored = TreeSet(ItemComparator<SubComponentObj>(false))
            restored.addAll(entry.value)
            var j: Iterator<SubComponentObj>
            j = restored.iterator()
            while (j.hasNext()) {
                val o = j.next()
                // A failed re-attach is reported instead of thrown, so the remaining accessories
                // are still restored.
                try {
                    o.parent!!.attachAccessory(o, pendingLinks, false, null)
                } catch (e: AccessoryRemovalException) {
                    if (android.support.v4.media.session.g.c == null) {
                        android.support.v4.media.session.g.c = android.support.v4.media.session.g(16, 0)
                    }
                    (android.support.v4.media.session.g.c.b as ErrorReporter).report(e)
                } catch (e: PlacementException) {
                    if (android.support.v4.media.session.g.c == null) {
                        android.support.v4.media.session.g.c = android.support.v4.media.session.g(16, 0)
                    }
                    (android.support.v4.media.session.g.c.b as ErrorReporter).report(e)
                }
            }
        }
        SceneObjects.refreshBounds(p)
        val spawnFilter = SwitchedComponentAdapter(3)
        val filteredIterator = FilterIterable<Any?>(spawnFilter as ComponentProvider<*, *>, placed).iterator()
        while (filteredIterator.hasNext()) {
            (filteredIterator.next() as AccessorizedObj).remove()
        }
    }

    companion object {
        /**
         * Thin public static entry points, each delegating to a private helper below that holds
         * the logic.
         */
        @JvmStatic
        fun isSameDescriptor(descriptor: FurnitureModel, other: FurnitureModel): Boolean {
            return isSameSlot(descriptor, other)
        }

        @JvmStatic
        fun collidesWith(child: SubComponentObj, box: OrientedBox, candidate: AccessorizedObj): Boolean {
            return isBlockedBy(child, box, candidate)
        }

        @JvmStatic
        fun getRoomFromEntry(entry: DataRecord<FurnitureModel, AccessorizedObj>): AccessorizedObj {
            return getRoomFromPairInternal(entry)
        }

        @JvmStatic
        fun getRoomFromPair(entry: DataRecord<FurnitureModel, AccessorizedObj>): AccessorizedObj {
            return readRoom(entry)
        }

        @JvmStatic
        fun isFurniture(obj: AccessorizedObj): Boolean {
            return isNotRoom(obj)
        }

        private fun readRoom(entry: DataRecord<FurnitureModel, AccessorizedObj>): AccessorizedObj {
            return entry.second
        }

        private fun getRoomFromPairInternal(entry: DataRecord<FurnitureModel, AccessorizedObj>): AccessorizedObj {
            return entry.second
        }

        private fun isNotRoom(obj: AccessorizedObj): Boolean {
            return !obj.isARoom
        }

        /**
         * True only when the candidate is not a room, is not the child's own root, and its
         * physical form intersects the box.
         */
        private fun isBlockedBy(child: SubComponentObj, box: OrientedBox, candidate: AccessorizedObj): Boolean {
            return !candidate.isARoom && candidate !== child.rootParent && candidate.physicForm.intersect(box).isHit()
        }

        /**
         * Two models share a slot when primary template, parent id, target id and size factor all
         * match. The `!!` throws if the other model has no primary template.
         */
        private fun isSameSlot(descriptor: FurnitureModel, other: FurnitureModel): Boolean {
            return other.primaryTemplate!! == descriptor.primaryTemplate && other.parentId == descriptor.parentId && other.targetId == descriptor.targetId && other.sizeFactor == descriptor.sizeFactor
        }
    }
}
