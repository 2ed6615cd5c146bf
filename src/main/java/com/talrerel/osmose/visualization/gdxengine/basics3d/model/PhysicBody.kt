/*
 * Moves and rotates a 3D body so it stays clear of the other bodies that Referencer holds. Setting
 * physicMode adds the body to Referencer or removes it, and that bodyList is what
 * applyBodyRotation tests against. Magnetism and alignment first pick a neighbour through
 * getClosestFurniture, then both pass a translation to translateBodyPosition, which resolves
 * collisions before calling setPosition. Hull bodies use a GJK-style simplex search and then
 * polytope expansion. The simplex lives on WorldHull and is cleared and refilled by these methods,
 * so no two of them may work on the same hull at once.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model

import collision2.BoxGroup
import collision2.Hit
import collision2.OrientedBox
import collision2.PhysicForm
import collision2.Triangle
import collision2.WorldHull
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2
import app.util.InnerArray
import app.text.Strings2
import query.FilterIterable
import query.Folds
import iterables.MappingIterable
import app.merged.TextHelpers
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign
import math.Matrix42
import physics.PhysicMode
import raycast.Ray2
import raycast.Ray3
import raycast.RayHit
import quaternion.Quaternion2
import vector.Vector32
import java.util.Arrays
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adds collision-aware placement to a Pickable. The shape used for tests depends on physicMode,
 * and the orientation field decides which axes a move may change.
 */
abstract class PhysicBody(container: ComponentContainer2?) : Pickable(container) {
    /**
     * Scratch quaternion that applyBodyRotation reuses, first for the trial rotation and then for
     * the corrected one.
     */
    private val tmpQuaternion: Quaternion2 = Quaternion2()
    /**
     * Runs when the JVM finalizes the object and drops it from Referencer, so a collected body
     * does not stay in bodyList.
     */
    override fun finalize() {
        super.finalize()
        if (isPhysicalBody) unRefBody()
    }

    var isPhysicalSupport: Boolean = false
        set(physicalSupport) {
            // Setting true on a body without physics switches it to BOX_COLLISION, and that setter
            // registers it with Referencer. Setting false never changes physicMode.
            field = physicalSupport
            // Assigning physicMode goes through its custom setter rather than straight to the
            // field, so the Referencer bookkeeping below runs.
            if (physicalSupport && !isPhysicalBody) physicMode =
                PhysicMode.BOX_COLLISION
        }

    open var physicMode: PhysicMode = PhysicMode.NO_PHYSIC
        set(physicMode) {
            // Here field still holds the old mode, so unRefBody's isPhysicalBody check sees the
            // body as registered and removes it. If the field were assigned first, this call would
            // do nothing.
            if (physicMode === PhysicMode.NO_PHYSIC) unRefBody()
            field = physicMode

            // Each assignment of a physical mode calls Referencer.addBody again, even when the
            // mode was already physical. Switching to NO_PHYSIC ends in a second unRefBody call,
            // which does nothing because isPhysicalBody is now false.
            if (isPhysicalBody) Referencer.addBody(this)
            else unRefBody()
        }

    /**
     * getClosestFurniture uses this to zero one translation axis (floor drops y, wall drops z).
     * alignBehind does nothing unless both bodies share the same value.
     */
    var orientation: Model3D.Orientation = Model3D.Orientation.floor

    /**
     * Returns the neighbour whose separating translation is shortest and writes that translation
     * into result. Box-collision neighbours use OrientedBox.computeContact, and all other modes
     * use an iterative hull search. Returns null and leaves result at infinity when the list is
     * empty or every candidate is skipped.
     */
    private fun getClosestFurniture(furnitureList: Iterable<PhysicBody>, result: Vector32): PhysicBody? {
        val rect = worldBoundingBox
        val radius = rect.extents

        val translation = Vector32(0f, 0f, 0f)

        // Infinity works as "nothing found yet", so the first finite translation is always shorter
        // and wins.
        result.setXyz(
            Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY
        )
        var closest: PhysicBody? = null

        // translation is reset for every neighbour. A hull that is too far away, or a box without
        // a bounding box, keeps infinite components and is skipped further down.
        for (furniture in furnitureList) {
            // reinitialize translation
            translation.setXyz(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY
            )
            if (furniture.physicMode == PhysicMode.BOX_COLLISION) {
                val tempFurniture: OrientedBox? = furniture.worldBoundingBox
                if (tempFurniture != null) translation.set(
                    rect.computeContact(tempFurniture)
                )
            } else {
                // Any mode other than BOX_COLLISION, including NO_PHYSIC and the OBB modes, takes
                // this hull path.
                val hull2 = furniture.worldHull
                if (hull2 != null) {
                    val hullCenterOffset = hull2.offset
                    val otherRadius = Vector32(hullCenterOffset).length()
                    // Cheap proximity gate. With own extents length 2 and other offset length 1,
                    // the centres must be at most (2 + 1) * 1.5 = 4.5 apart, or the hull search is
                    // skipped.
                    if (worldHull.center.distanceTo(hull2.center)
                        <= (radius.length() + otherRadius) * 1.5f
                    ) {
                        val hull = worldHull

                        val simplex = hull.simplex
                        simplex.clear()

                        // The first search direction points from this hull's centre toward the
                        // neighbour's centre. It is then normalized so the dot products below
                        // compare projections.
                        var direction: Vector32 = Strings2.cloneFrom(hull2.center, hull2.center)
                        direction.subtract(hull.center)
                        direction.normalize()

                        val vertices1 = ArrayList<Vector32>()
                        val vertices2 = ArrayList<Vector32>()
                        // The support points in direction and its opposite seed the simplex with
                        // two Minkowski-difference points. vertices1 and vertices2 get the tied
                        // extreme vertices of each hull.
                        var supportPoint = hull.supportPoint(hull2, direction, vertices1, vertices2)
                        simplex.add(supportPoint)

                        direction.scale(-1f)
                        supportPoint = hull.supportPoint(hull2, direction, vertices1, vertices2)
                        simplex.add(supportPoint)

                        hull.applyDirectionFlipped(direction)

                        var delta = 0f
                        // Hard cap of 10 iterations. On reaching it the direction becomes
                        // infinite, so the neighbour is rejected at the isNotInfinite check.
                        val iterationMax = 10
                        val visitedPoints: MutableList<Vector32> = ArrayList(simplex)
                        var i = 0
                        while (true) {
                            if (i >= iterationMax) {
                                direction = Vector32(
                                    Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                                    Float.POSITIVE_INFINITY
                                )
                                break
                            }
                            // A zero direction ends the search with a zero translation for this
                            // neighbour.
                            if (direction.isZero) {
                                if (simplex.size == 2) hull.applyDirectionFlipped(direction)
                                else hull.applyDirection(direction)
                                break
                            }
                            // Keeps the direction pointing away from the first simplex point
                            // before the next support query.
                            if (direction.dot(simplex[0]) > 0f) direction.scale(-1f)

                            supportPoint = hull.supportPoint(hull2, direction, vertices1, vertices2)
                            // When both hulls report several extreme vertices, every vertex pair
                            // is tried. A difference not visited before and shorter than the
                            // current support point replaces it. index1 moves fastest and wraps,
                            // and the loop ends once index2 passes the last vertex of vertices2.
                            if (vertices1.size > 1 && vertices2.size > 1) {
                                var index1 = 0
                                var index2 = 0
                                while (index1 < vertices1.size && index2 < vertices2.size) {
                                    val p1 = vertices1[index1]
                                    val newPoint: Vector32 = Strings2.cloneFrom(p1, p1)
                                    newPoint.subtract(vertices2[index2])
                                    if (!visitedPoints.contains(newPoint) && newPoint.length() < supportPoint.length()) supportPoint =
                                        newPoint
                                    index1++
                                    if (index1 == vertices1.size) {
                                        index1 = 0
                                        index2++
                                    }
                                }
                            }

                            // This is the support point's projection on the search direction. It
                            // is compared below with the projection of the shortest simplex point.
                            val independentLength = supportPoint.dot(direction)

                            val closestPoint: Vector32
                            // The shortest simplex point stands in for the closest point. Ties go
                            // to the earlier index, and a simplex of any other size uses the
                            // origin.
                            if (simplex.size == 3) {
                                val a = simplex[0].length()
                                val b = simplex[1].length()
                                val c = simplex[2].length()

                                if (a <= b && a <= c) closestPoint = Strings2.cloneFrom(simplex[0], simplex[0])
                                else if (b <= a && b <= c) closestPoint =
                                    Strings2.cloneFrom(simplex[1], simplex[1])
                                else if (c <= b && c <= a) closestPoint =
                                    Strings2.cloneFrom(simplex[2], simplex[2])
                                else closestPoint = Vector32(0f, 0f, 0f)
                            } else if (simplex.size == 2) {
                                if (simplex[0].length() < simplex[1].length()) closestPoint =
                                    Strings2.cloneFrom(simplex[0], simplex[0])
                                else closestPoint = Strings2.cloneFrom(simplex[1], simplex[1])
                            } else closestPoint = Vector32(0f, 0f, 0f)

                            // difference is how much the new support point advances beyond the
                            // current closest point along direction.
                            val dependentLength = closestPoint.dot(direction)
                            val difference = independentLength - dependentLength

                            // delta starts at 0, so a zero difference on the first pass also takes
                            // this branch. That branch rebuilds the simplex from the first three
                            // entries of the sorted set of all vertex differences and then stops.
                            if (difference == delta) {
                                val set: TreeSet<Vector32> =
                                    TreeSet(androidx.media3.datasource.cache.c_2(11))
                                for (p1 in hull.vertices) for (p2 in hull2.vertices) {
                                    val newPoint = Vector32(p1.value)
                                    newPoint.subtract(p2.value)
                                    set.add(newPoint)
                                }

                                simplex.clear()
                                val iterator = set.iterator()
                                // At least three entries must remain in the set, or next throws
                                // NoSuchElementException.
                                simplex.add(iterator.next())
                                simplex.add(iterator.next())
                                simplex.add(iterator.next())

                                hull.applyDirection(direction)
                                break
                            }
                            // Progress under 1 unit counts as converged, and the current direction
                            // becomes the translation.
                            if (abs(difference) < 1.0f) break

                            // A new support point is appended while the simplex has fewer than
                            // three points. Otherwise it replaces the point that is longest of the
                            // three, but only if it is no longer than that point.
                            if (!simplex.contains(supportPoint)) {
                                if (simplex.size < 3) simplex.add(supportPoint)
                                else if (supportPoint.length() <= simplex[0].length()
                                    && simplex[0].length() >= simplex[1].length()
                                    && simplex[0].length() >= simplex[2].length()
                                ) simplex[0] = supportPoint
                                else if (supportPoint.length() <= simplex[1].length()
                                    && simplex[1].length() >= simplex[0].length()
                                    && simplex[1].length() >= simplex[2].length()
                                )
                                    simplex[1] = supportPoint
                                else if (supportPoint.length() <= simplex[2].length()
                                    && simplex[2].length() >= simplex[1].length()
                                    && simplex[2].length() >= simplex[0].length()
                                ) simplex[2] = supportPoint
                            }

                            hull.applyDirection(direction)

                            // Accepted support points are recorded so the vertex-pair scan above
                            // avoids revisiting them.
                            visitedPoints.add(supportPoint)
                            i++
                            delta = difference
                        }
                        // The last search direction is used as the separating translation for this
                        // neighbour.
                        translation.set(direction)
                    }
                }
            }
            // A translation that fails TextHelpers.isNotInfinite cannot take part, whatever its
            // orientation masking would give.
            if (!TextHelpers.isNotInfinite(translation)) continue
            // Floor bodies never move vertically and wall bodies never move along z. Other
            // orientations keep all three axes.
            when (orientation) {
                Model3D.Orientation.floor -> translation.y = 0f
                Model3D.Orientation.wall -> translation.z = 0f
                else -> {}
            }

            // A strict comparison, so on equal lengths the neighbour met first in iteration order
            // is kept.
            if (translation.length() < result.length()) {
                result.set(translation)
                closest = furniture
            }
        }
        return closest
    }

    /**
     * Slides this body so its face meets the reference body along the reference's back axis, then
     * moves it through translateBodyPosition. With no ref it uses the closest neighbour, and it
     * returns early when there is none or when orientations differ.
     */
    fun alignBehind(ref: PhysicBody?, neighbours: Iterable<PhysicBody>) {
        val box = worldBoundingBox


        var ref = ref
        // getClosestFurniture's translation is only needed for picking, so it goes into a
        // throwaway vector.
        if (ref == null) {
            val temp = Vector32(0f, 0f, 0f)
            ref = getClosestFurniture(neighbours, temp)
            if (ref == null) return
        }
        var translation = Vector32(0f, 0f, 0f)

        val boxRef = ref.worldBoundingBox
        if (this.orientation !== ref.orientation) return

        when (ref.orientation) {
            Model3D.Orientation.floor -> {
                // For floor bodies the reference's z axis, flipped, gives the direction to align
                // along.
                val negatedXAxis = boxRef.copyAxisZ()
                negatedXAxis.scale(-1f)
                val ray = Ray3(box.getCenter(), negatedXAxis)
                val rayHit = box.intersectRay(ray)

                // target = reference centre + flipped axis * (extents.z / 2). The point where a
                // ray from this box's centre along that axis hits this box is subtracted, so the
                // result moves that face onto the target.
                translation = boxRef.getCenter()

                val dir = Vector32(negatedXAxis)
                dir.scale(boxRef.extents.z / 2f)
                translation.addXyz(dir.x, dir.y, dir.z)

                val offTranslation = ray.pointAt(rayHit.t)
                translation.subtractXyz(offTranslation.x, offTranslation.y, offTranslation.z)

                // A component is kept only where the axis is more than 0.01 off zero, and y is
                // always dropped. For a flipped axis (0, 0, -1) the mask is (0, 0, 1), so the body
                // moves along z only.
                translation.maskXyz(
                    if (TextHelpers.equalWithin(negatedXAxis.x, 0f, 0.01f)) 0f else 1f,
                    0f,
                    if (TextHelpers.equalWithin(negatedXAxis.z, 0f, 0.01f)) 0f else 1f
                )
            }

            Model3D.Orientation.wall -> {
                // Wall bodies use the reference's y axis, halve extents.y, and always drop z, the
                // same way the floor branch uses z and drops y.
                val negatedXAxis = boxRef.copyAxisY()
                negatedXAxis.scale(-1f)
                val ray = Ray3(box.getCenter(), negatedXAxis)
                val rayHit = box.intersectRay(ray)

                translation = boxRef.getCenter()

                val dir = Vector32(negatedXAxis)
                dir.scale(boxRef.extents.y / 2f)
                translation.addXyz(dir.x, dir.y, dir.z)

                val offTranslation = ray.pointAt(rayHit.t)
                translation.subtractXyz(offTranslation.x, offTranslation.y, offTranslation.z)

                translation.maskXyz(
                    if (TextHelpers.equalWithin(negatedXAxis.x, 0f, 0.01f)) 0f else 1f,
                    if (TextHelpers.equalWithin(negatedXAxis.y, 0f, 0.01f)) 0f else 1f,
                    0f
                )
            }

            else -> {}
        }

        // Ignore moves beyond the magnetism distance
        if (translation.length() > MAGNETISM_DISTANCE) translation.scale(0f)

        // This runs even when the distance check above zeroed the translation, so collision
        // correction still happens for a zero move.
        translateBodyPosition(translation, neighbours)
    }

    /**
     * Rotates by up to angle degrees about rotationAxis through rotationPivot, stopping before the
     * first same-signed contact with any Referencer body not in modulesToIgnore. Returns the angle
     * applied, or 0 if the clamped pose still overlaps something.
     */
    fun applyBodyRotation(
        rotationAxis: Vector32,
        angle: Float,
        rotationPivot: Vector32,
        modulesToIgnore: InnerArray<out PhysicBody>
    ): Float {
        //
        // Rotate
        //
        var angle = angle
        // Candidate obstacles are all registered bodies except the ignored ones.
        val bodyList: CopyOnWriteArrayList<PhysicBody> = Referencer.getInstance().bodyList
        val bodies = FilterIterable({ body: PhysicBody -> !modulesToIgnore.contains(body) }, bodyList)
        // A trial copy of the form is rotated by the full requested angle, and the current form is
        // left alone.
        val newForm = this.physicForm.copy()
        // Callers give angle in degrees. It is converted to radians for the quaternion.
        tmpQuaternion.setAxisAngle(rotationAxis, Math.toRadians(angle.toDouble()).toFloat())
        val operation: Matrix42 = Matrix42().setRotationAround(tmpQuaternion, rotationPivot)
        newForm.transform(operation)


        //
        // Candidates
        //
        val horizontalRooms = MappingIterable(
            { body: PhysicBody -> body.worldBoundingBox },
            FilterIterable({ body: PhysicBody -> body.isARoom }, bodies)
        )
        // Rooms are tested through their world bounding boxes, and every other body through its
        // physicForm.
        val verticalRooms = MappingIterable(
            { body: PhysicBody -> body.physicForm },
            FilterIterable({ body: PhysicBody -> !body.isARoom }, bodies)
        )
        // Keeps the smallest angle of the same sign
        val compareByMagnitude = { first: Float, second: Float ->
            if (abs(second) < abs(first) && sign(second) == sign(first)) 1 else -1
        }

        // Only obstacles that the trial form overlaps give an angle. Each is reduced with
        // compareByMagnitude, which returns 1 only when the second value has the same sign and a
        // smaller magnitude.
        val horizontallyClosest = Folds.fold(
            MappingIterable(
                { box: OrientedBox -> newForm.angleToBox(box, rotationAxis) },
                FilterIterable({ box: OrientedBox -> !box.isSeparatedFrom(newForm) }, horizontalRooms)
            ),
            compareByMagnitude
        ) as Float?
        val verticallyClosest = Folds.fold(
            MappingIterable(
                { form: PhysicForm ->
                    when (form.javaClass) {
                        // Only OrientedBox and BoxGroup forms are handled here. Any other class
                        // throws.
                        OrientedBox::class.java -> newForm.angleToBox(form as OrientedBox, rotationAxis)
                        BoxGroup::class.java -> newForm.angleToGroup(form as BoxGroup, rotationAxis)
                        else -> throw IllegalStateException("Unexpected value: " + form.javaClass)
                    }
                },
                FilterIterable({ form: PhysicForm -> newForm.intersect(form).isHit }, verticalRooms)
            ),
            compareByMagnitude
        ) as Float?

        angle = sign(angle) * min(
            abs(angle),
            min(
                horizontallyClosest?.takeIf { sign(it) == sign(angle) }?.let { abs(it) } ?: Float.MAX_VALUE,
                verticallyClosest?.takeIf { sign(it) == sign(angle) }?.let { abs(it) } ?: Float.MAX_VALUE
            )
        )


        //
        // Rotate at corrected angle
        //
        val correctedForm = this.physicForm

        // newForm is reset to the current, unrotated form so that the corrected angle starts from
        // the original pose. Each pairing of form classes copies shapes in its own way.
        when (newForm.javaClass) {
            OrientedBox::class.java -> {
                when (correctedForm.javaClass) {
                    OrientedBox::class.java -> {
                        val correctedOBB = correctedForm as OrientedBox
                        (newForm as OrientedBox).copyFrom(correctedOBB)
                    }

                    BoxGroup::class.java -> {
                        val correctedGroup = correctedForm
                        // A BoxGroup copied into an OrientedBox is flattened first.
                        val correctedOBB = correctedGroup.flatten() as OrientedBox
                        (newForm as OrientedBox).copyFrom(correctedOBB)
                    }

                    else -> throw IllegalStateException("Unexpected value: " + correctedForm.javaClass)
                }
            }

            BoxGroup::class.java -> {
                when (correctedForm.javaClass) {
                    OrientedBox::class.java -> {
                        val correctedOBB = correctedForm as OrientedBox
                        // A BoxGroup target has its primitives replaced by one copy of the current
                        // box.
                        val primitives = (newForm as BoxGroup).primitives
                        primitives.clear()
                        primitives.add(correctedOBB.copy())
                    }

                    BoxGroup::class.java -> {
                        val correctedGroup = correctedForm as BoxGroup
                        (newForm as BoxGroup).assign(correctedGroup)
                    }

                    else -> throw IllegalStateException("Unexpected value: " + correctedForm.javaClass)
                }
            }

            else -> throw IllegalStateException("Unexpected value: " + correctedForm.javaClass)
        }
        // Only limits with the requested sign clamp the angle. For a request of 30 with limits 12
        // and -5, the -5 is ignored and the rotation is 12.
        tmpQuaternion.setAxisAngle(rotationAxis, Math.toRadians(angle.toDouble()).toFloat())
        operation.setRotationAround(tmpQuaternion, rotationPivot)
        newForm.transform(operation)


        //
        // Final check
        //
        if (!horizontalRooms.any({ box: OrientedBox -> !box.isSeparatedFrom(newForm) })
            && !verticalRooms.any({ form: PhysicForm -> newForm.intersect(form).isHit })
        ) {
            // The body is rotated only when the corrected trial form overlaps no room box and no
            // other form.
            rotateAround(
                rotationAxis,
                angle,
                rotationPivot
            )
            return angle
        }
        // Any remaining overlap rejects the whole rotation, and the body stays where it was.
        return 0f
    }

    /**
     * Pulls the body onto its closest neighbour when that neighbour is near enough, allowing more
     * distance when the drag direction agrees. Returns the closest neighbour even when no move is
     * made.
     */
    fun applyMagnetism(neighbours: Iterable<PhysicBody>, direction: Vector32): PhysicBody? {
        val translation = Vector32(0f, 0f, 0f)
        val closest = getClosestFurniture(neighbours, translation)

        // The contact translation points away from the neighbour, so it is flipped to get the
        // direction toward it.
        val directionToClosest = Vector32(translation)
        directionToClosest.normalize()
        directionToClosest.scale(-1f)
        val directionSelected = Vector32(direction)
        directionSelected.normalize()

        val dot = directionToClosest.dot(directionSelected)
        // Maps dot in [-1, 1] to a factor in [0.5, 1.5]. With dot 1 the factor is 0.5 (snap within
        // 50 units), with 0 it is 1 (100), and with -1 it is 1.5 (150).
        val multiplier = (1f - dot) * 0.5f + 0.5f

        // The isNotInfinite check keeps the infinity "nothing found" result from moving the body.
        if (TextHelpers.isNotInfinite(translation) && translation.length() < multiplier * MAGNETISM_DISTANCE) translateBodyPosition(
            translation,
            neighbours
        )
        return closest
    }

    /**
     * Shape used for every collision test: the OBB shape for accessory, module and mesh modes, and
     * the world bounding box for all other modes.
     */
    val physicForm: PhysicForm
        get() {
            return when (physicMode) {
                PhysicMode.ACCESSORY_BOX_COLLISION, PhysicMode.MODULE_BOX_COLLISION, PhysicMode.MESH_BOX_COLLISION -> worldObbShape
                PhysicMode.BOX_COLLISION, PhysicMode.HULL_COLLISION, PhysicMode.NO_PHYSIC -> worldBoundingBox
                else -> worldBoundingBox
            }
        }

    /**
     * True for every mode except NO_PHYSIC. The physicMode setter and unRefBody both rely on it to
     * decide registration.
     */
    val isPhysicalBody: Boolean
        get() = physicMode !== PhysicMode.NO_PHYSIC

    /**
     * Moves the body by translation after pushing a trial copy out of each neighbour, over
     * repeated passes. The requested translation and the summed pushes are applied together
     * through setPosition.
     */
    fun translateBodyPosition(
        translation: Vector32,
        neighbours: Iterable<PhysicBody>
    ) {
        val directionToClosest = Vector32(translation)
        directionToClosest.normalize()
        // Tests run on a translated copy, so the body itself does not move until setPosition.
        val newForm = this.physicForm.copy().translate(translation)
        var newFormHull: WorldHull? = null
        // In HULL_COLLISION mode a translated hull copy is tracked as well, and neighbours test
        // against that hull.
        if (physicMode === PhysicMode.HULL_COLLISION) {
            val correctedHull = worldHull
            newFormHull = WorldHull()
            newFormHull.copyFrom(correctedHull)
            newFormHull.translate(translation)
        }

        // totalMove sums every push so the final position can add it to the requested translation.
        val totalMove: Vector32 = Vector32(0f, 0f, 0f)

        var collided = true
        var iNumberOfCollision = 0
        // The post-increment allows up to MAX_ITERATION + 1 = 51 passes. The loop stops after the
        // first pass in which no neighbour reports a hit.
        while (collided && iNumberOfCollision++ <= MAX_ITERATION) {
            collided = false
            for (otherBody in neighbours) {
                var move: Hit
                // For rooms the room's form intersects the trial form, and the hit vector is then
                // negated before use.
                if (otherBody.isARoom) {
                    val otherForm = otherBody.physicForm
                    move = when (newForm.javaClass) {
                        OrientedBox::class.java -> {
                            val otherNewForm = newForm as OrientedBox
                            otherForm.intersectBox(otherNewForm)
                        }

                        BoxGroup::class.java -> {
                            val otherNewForm = newForm as BoxGroup
                            otherForm.intersectGroup(otherNewForm)
                        }

                        else -> throw IllegalStateException("Unexpected value: " + newForm.javaClass)
                    }
                    if (move.isHit) move.point.scale(-1f)
                } else move = if (physicMode === PhysicMode.HULL_COLLISION)
                    // newFormHull is non-null here because it is built above whenever the mode is
                    // HULL_COLLISION.
                    otherBody.rectifyPosition(newFormHull!!, directionToClosest)
                else
                    otherBody.rectifyPosition(newForm)

                // Each push shifts the trial shapes at once, so later neighbours in the same pass
                // test against the corrected position.
                collided = collided or move.isHit
                if (move.isHit) {
                    val point = move.point
                    if (physicMode === PhysicMode.HULL_COLLISION) newFormHull?.translate(point)
                    newForm.translate(point)
                    totalMove.add(point)
                }
            }
        }

        // Filter not desirable move
        if (translation.y != 0f || abs(totalMove.y) < 1f) {
            // Applied only if the request has a vertical part or the vertical correction is under
            // 1 unit. The z correction is dropped when the request had no z part.
            if (translation.z == 0f) totalMove.z = 0f
            val correctedTranslation: Vector32 = Vector32(translation)
            correctedTranslation.addXyz(totalMove.x, totalMove.y, totalMove.z)
            setPosition(correctedTranslation, true)
        }
    }

    /**
     * Safe to call repeatedly. A non-physical body is not touched in Referencer.
     */
    fun unRefBody() {
        if (isPhysicalBody) Referencer.removeBody(this)
    }

    /**
     * Intersects the given form with this body's physic form.
     *
     * @param body the body to intersect
     * @return the movement vector to apply to the given form to avoid intersecting with this body
     */
    private fun rectifyPosition(body: PhysicForm): Hit {
        return body.intersect(this.physicForm)
    }

    /**
     * Creates a new body position avoiding collisions along with other bodies.
     *
     * Uses GJK algorithm for collision detection.
     *
     * @param body the hull to intersect
     * @return the movement vector to apply to the current hull to avoid intersecting with the other hull
     */
    private fun rectifyPosition(body: WorldHull, desiredDirection: Vector32): Hit {
        // otherHull is this body's hull, and body is the neighbour's moved hull. The points built
        // below are body minus otherHull.
        val otherHull = worldHull
        // Returned when no intersection is found.
        val min = Hit.MISS
        val simplex = body.simplex
        simplex.clear()


        //
        // GJK, check for deep collisions before computing minimal translation vector
        //
        val intersected = run gjk@{
            // Search runs only when both hull offsets are non-zero. Otherwise the hulls count as
            // not intersecting.
            if (!body.offset.isZero && !otherHull.offset.isZero) {
                // Seeds the simplex from extreme vertices along +x on body and -x on otherHull.
                val direction = Vector32(1f, 0f, 0f)

                val verticesA = body.verticesAlong(direction)
                direction.scale(-1f)
                val verticesB = otherHull.verticesAlong(direction)
                if (verticesA.isNotEmpty() && verticesB.isNotEmpty()) {
                    var firstPoint: Vector32 = verticesA[0]
                    var result: Vector32 = Strings2.cloneFrom(firstPoint, firstPoint)
                    result.subtract(verticesB[0])
                    simplex.add(result)
                    val negativeResult = Vector32(result)
                    negativeResult.scale(-1f)
                    direction.set(negativeResult)
                    var iteration = 0
                    var containsOrigin = false
                    val gjkIterationMax = 10
                    val visitedPoints: MutableList<Vector32> =
                        ArrayList()
                    // Each iteration ends in a return or a continue, so using up all 10 falls
                    // through to false.
                    while (iteration < gjkIterationMax) {
                        visitedPoints.add(result)
                        val verticesA0 = body.verticesAlong(direction)
                        val negativeDirection: Vector32 = Vector32(direction)
                        negativeDirection.scale(-1f)
                        val verticesB0 = otherHull.verticesAlong(negativeDirection)

                        firstPoint = verticesA0[0]
                        result = Strings2.cloneFrom(firstPoint, firstPoint)
                        result.subtract(verticesB0[0])

                        // If the new support point does not pass the origin along direction, the
                        // origin lies outside the difference and the hulls cannot intersect.
                        if (result.dot(direction) <= 0f) return@gjk false

                        var index1 = 0
                        var index2 = 0
                        // When the first pair gives a point already visited, vertex pairs are
                        // walked in order until an unvisited difference appears or the pairs run
                        // out.
                        while (visitedPoints.contains(result) && index1 < verticesA0.size && index2 < verticesB0.size) {
                            firstPoint = verticesA0[index1]
                            result = Strings2.cloneFrom(firstPoint, firstPoint)
                            result.subtract(verticesB0[index2])
                            index1++
                            if (index1 == verticesA0.size) {
                                index1 = 0
                                index2++
                            }
                        }
                        // A point is added only if it is new. When none is found, control reaches
                        // the return true below without more tests.
                        if (!visitedPoints.contains(result) && (index1 != verticesA0.size || index2 != verticesB0.size)) {
                            simplex.add(result)

                            // Once the origin is known to be enclosed and the simplex has four
                            // points, the tests are skipped and the search ends as an
                            // intersection.
                            if (!containsOrigin || simplex.size != 4) {
                                val enclosed: Boolean
                                // Line case. simplex[1] is the newest point v1 and simplex[0] is
                                // v2. If the edge leads toward the origin, the triple product
                                // (edge × -v1) × edge gives a direction perpendicular to the edge,
                                // pointing toward the origin. Otherwise v2 is dropped and the
                                // search heads straight at the origin.
                                if (simplex.size == 2) {
                                    firstPoint = simplex[1]

                                    val v1: Vector32 = Strings2.cloneFrom(firstPoint, firstPoint)
                                    firstPoint = simplex[0]
                                    val v2: Vector32 = Strings2.cloneFrom(firstPoint, firstPoint)

                                    val edge: Vector32 = Vector32(v2)

                                    edge.subtractXyz(v1.x, v1.y, v1.z)

                                    val v1Neg: Vector32 = Vector32(v1)
                                    v1Neg.scale(-1f)

                                    if (edge.dot(v1Neg) > 0f) {
                                        val cross: Vector32 = Vector32(edge)
                                        cross.cross(v1Neg)
                                        cross.cross(edge)
                                        direction.set(cross)
                                    } else {
                                        simplex.remove(v2)
                                        direction.set(v1Neg)
                                    }
                                    enclosed = direction.isZero
                                } else if (simplex.size == 3) {
                                    // Triangle case. intersectPlane gives a plane normal, or null
                                    // for no enclosure, and the origin is enclosed only when that
                                    // normal's dot with c is exactly zero.
                                    val c: Vector32 = Strings2.cloneFrom(simplex[2], simplex[2])
                                    val b: Vector32 = Strings2.cloneFrom(simplex[1], simplex[1])
                                    val a: Vector32 = Strings2.cloneFrom(simplex[0], simplex[0])
                                    val planeNormal = body.intersectPlane(c, b, a, direction)
                                    if (planeNormal == null) {
                                        enclosed = false
                                    } else {
                                        val plane = Ray2(planeNormal, c)
                                        enclosed = plane.normal.dot(c) == 0f
                                    }
                                } else if (simplex.size != 4) {
                                    enclosed = false
                                } else {
                                    // Tetrahedron case. For each face, the sign of the signed
                                    // volume with the origin in place of the opposite vertex is
                                    // compared with the full tetrahedron's sign.
                                    val k: Vector32 = Strings2.cloneFrom(simplex[3], simplex[3])
                                    val j: Vector32 = Strings2.cloneFrom(simplex[2], simplex[2])
                                    val i: Vector32 = Strings2.cloneFrom(simplex[1], simplex[1])
                                    val supportPoint: Vector32 = Strings2.cloneFrom(simplex[0], simplex[0])
                                    val volumeA = WorldHull.signedVolume(k, j, i, supportPoint)
                                    val planeA = if (volumeA > 0f) 1 else if (volumeA < 0f) -1 else 0
                                    val volumeSide = WorldHull.signedVolume(k, j, i, Vector32(0f, 0f, 0f))
                                    val side = if (volumeSide > 0f) 1 else if (volumeSide < 0f) -1 else 0
                                    // When the origin lies strictly on the other side of a face,
                                    // the vertex opposite that face is removed and intersectPlane
                                    // is called on the remaining face.
                                    if (side != planeA && side != 0) {
                                        body.intersectPlane(k, j, i, direction)
                                        simplex.remove(supportPoint)
                                        enclosed = false
                                    } else {
                                        val volumeB1 = WorldHull.signedVolume(k, j, Vector32(0f, 0f, 0f), supportPoint)
                                        val planeB1 = if (volumeB1 > 0f) 1 else if (volumeB1 < 0f) -1 else 0
                                        if (planeB1 != planeA && planeB1 != 0) {
                                            body.intersectPlane(k, j, supportPoint, direction)
                                            simplex.remove(i)
                                            enclosed = false
                                        } else {
                                            val volumeB2 = WorldHull.signedVolume(k, Vector32(0f, 0f, 0f), i, supportPoint)
                                            val planeB2 = if (volumeB2 > 0f) 1 else if (volumeB2 < 0f) -1 else 0
                                            if (planeB2 != planeA && planeB2 != 0) {
                                                body.intersectPlane(k, i, supportPoint, direction)
                                                simplex.remove(j)
                                                enclosed = false
                                            } else {
                                                val volumeB3 = WorldHull.signedVolume(Vector32(0f, 0f, 0f), j, i, supportPoint)
                                                val planeB3 = if (volumeB3 > 0f) 1 else if (volumeB3 < 0f) -1 else 0
                                                // Passing all four face tests, zero volumes
                                                // included, means the origin is enclosed.
                                                if (planeB3 == planeA || planeB3 == 0) {
                                                    enclosed = true
                                                } else {
                                                    body.intersectPlane(j, i, supportPoint, direction)
                                                    simplex.remove(k)
                                                    enclosed = false
                                                }
                                            }
                                        }
                                    }
                                }

                                // A simplex that does not enclose the origin uses up one iteration
                                // and is grown again with the updated direction.
                                if (!enclosed) {
                                    iteration++
                                    continue
                                }
                                // When the origin is enclosed by fewer than four points, a new
                                // direction is chosen to grow the simplex toward a tetrahedron,
                                // and containsOrigin is set.
                                if (simplex.size != 4) {
                                    if (simplex.size == 2) {
                                        val ab: Vector32 = Strings2.cloneFrom(simplex[0], simplex[0])
                                        ab.subtract(simplex[1])
                                        // If ab has a zero component, the matching unit axis is
                                        // perpendicular to ab. With no zero component, (x, y, -z)
                                        // is used.
                                        if (ab.x == 0f) direction.assignXyz(1f, 0f, 0f)
                                        else if (ab.y == 0f) direction.assignXyz(0f, 1f, 0f)
                                        else if (ab.z == 0f) direction.assignXyz(0f, 0f, 1f)
                                        else direction.assignXyz(ab.x, ab.y, -ab.z)
                                    } else {
                                        // For a triangle the new direction is the cross product of
                                        // two of its edges, which is normal to its plane.
                                        val ab: Vector32 = Strings2.cloneFrom(simplex[1], simplex[1])
                                        ab.subtract(simplex[2])
                                        val anb: Vector32 = Strings2.cloneFrom(simplex[0], simplex[0])
                                        anb.subtract(simplex[2])

                                        anb.cross(ab)
                                        direction.set(anb)
                                    }
                                    containsOrigin = true
                                    iteration++
                                    continue
                                }
                            }
                        }
                        return@gjk true
                    }
                }
            }
            false
        }

        // Expansion phase. Starting from the enclosing simplex, it grows a polytope toward the
        // caller's desired direction until the face hit along that direction stops moving outward.
        if (intersected) {
            // Expand the simplex towards the penetration vector
            val direction = Vector32(desiredDirection)

            val rejectedPoints = ArrayList<Triangle>()
            val triangles: MutableList<Triangle> =
                ArrayList()
            val vertices: MutableList<Vector32> =
                body.simplex
            val addedVertices: MutableList<Vector32> =
                ArrayList(vertices)
            var penetration: Vector32? = null
            var nGonIterations = 0
            val nGonIterationMax = 10
            while (nGonIterations < nGonIterationMax) {
                // Collect the triangles not yet known
                val vertexCount = vertices.size
                // Triangle indices are built from the vertex list. For four vertices, i = 0 gives
                // (0, 1, 2) and (0, 2, 3), and i = 1 gives (1, 2, 3) and (1, 3, 0). Fewer than
                // three vertices produce no triangles.
                for (i in 0..<vertexCount) {
                    val a: Vector32 = vertices[i]
                    for (j in i..<i + vertexCount - 2) {
                        val vertexB: Vector32 = vertices[if (j < vertexCount - 1) (j % (vertexCount - 1)) + 1 else j % (vertexCount - 1)]
                        val vertexC: Vector32 = vertices[if (j < vertexCount - 2) (j % (vertexCount - 2)) + 2 else j % (vertexCount - 2)]

                        val triangle: Triangle =
                            Triangle(a, vertexB, vertexC)
                        if (!triangles.contains(triangle) && !rejectedPoints.contains(triangle)) {
                            triangles.add(triangle)
                        }
                    }
                }
                // The search ray always runs from the origin along this normalized direction.
                direction.normalize()

                // From the triangles we choose the best one according to our direction
                val p: Vector32 = Vector32(0f, 0f, 0f)
                val bestNormal: Vector32 = Vector32(0f, 0f, 0f)
                val triangle = Triangle()
                val a: Vector32 = Vector32(0f, 0f, 0f)
                val xyz: Vector32 = Vector32(0f, 0f, 0f)
                var gjkDifferentiation = 0f
                var minimum = Float.POSITIVE_INFINITY

                for (test_tri in triangles) {
                    if (rejectedPoints.contains(test_tri)) {
                        continue
                    }

                    val V1 = test_tri.pointA
                    val V2 = test_tri.pointB
                    val V3 = test_tri.pointC

                    val n = Vector32(V2)
                    n.subtract(V1)
                    val W2 = Vector32(V3)
                    W2.subtractXyz(V1.x, V1.y, V1.z)
                    n.cross(W2)

                    n.normalize()
                    // The face normal is flipped to face the ray direction, so t = -n·V1 is the
                    // plane's offset along that normal.
                    if (direction.dot(n) < 0f) n.scale(-1f)
                    // Normal
                    n.normalize()
                    val t = -n.dot(V1)
                    // P is the plane normal
                    p.set(n)
                    // A is the ray origin
                    a.set(Vector32(0f, 0f, 0f))
                    xyz.assignXyz(direction.x, direction.y, direction.z)
                    xyz.normalize()

                    // Ray-plane intersection from the origin: parameter = -t / (direction·n). A
                    // ray parallel to the plane hits only if the plane contains the origin.
                    val denominator = xyz.dot(p)
                    val tt: RayHit
                    if (denominator != 0f) tt = RayHit(-(a.dot(p) + t) / denominator)
                    else if (a.dot(p) == 0f) tt = RayHit(0f)
                    else tt = RayHit.MISS

                    if (tt.isHit) {
                        // This means triangle is visible
                        val point = Vector32(xyz)
                        point.scale(tt.t)
                        point.add(a)

                        if (point.length() < minimum) {
                            val GG: Vector32 = Strings2.cloneFrom(V2, V2)
                            GG.subtract(V1)

                            val CC: Vector32 = Strings2.cloneFrom(V3, V3)
                            CC.subtract(V2)

                            val EE: Vector32 = Strings2.cloneFrom(V1, V1)
                            EE.subtract(V3)

                            val DD = Vector32(point)
                            DD.subtract(V1)

                            val AA = Vector32(point)
                            AA.subtract(V2)

                            val CO = Vector32(point)
                            CO.subtract(V3)

                            // Crossing each edge with the vector from its start to the hit point
                            // gives three vectors. The hit is inside the triangle when all three
                            // point the same way as the first.
                            GG.cross(DD)
                            CC.cross(AA)
                            EE.cross(CO)

                            // Among the faces the ray hits inside, the nearest one is kept
                            // together with its normal and offset.
                            if (GG.dot(CC) >= 0f && GG.dot(EE) >= 0f) {
                                bestNormal.set(p)
                                minimum = point.length()
                                triangle.pointA = V1
                                triangle.pointB = V2
                                triangle.pointC = V3
                                gjkDifferentiation = t
                            }
                        }
                    }
                }
                // The chosen face is rejected so it is not picked again. Its three corners, in
                // reverse order, become the new working vertex set.
                rejectedPoints.add(triangle)
                triangles.remove(triangle)

                vertices.clear()
                val newTriangleVertices = Arrays.asList(
                    triangle.pointC, triangle.pointB, triangle.pointA
                )
                vertices.addAll(ArrayList(newTriangleVertices))

                // New support point of the difference along the chosen face's normal.
                val verticesA = body.verticesAlong(bestNormal)
                val negativeDirection: Vector32 = Vector32(bestNormal)
                negativeDirection.scale(-1f)
                val verticesB = otherHull.verticesAlong(negativeDirection)

                var candidate: Vector32 = Strings2.cloneFrom(verticesA[0], verticesA[0])
                candidate.subtract(verticesB[0])

                var index1 = 0
                var index2 = 0
                // If the candidate is already known, vertex pairs are walked as in the search
                // above to find a different one.
                while (addedVertices.contains(candidate) && vertices.contains(candidate) && index1 < verticesA.size && index2 < verticesB.size) {
                    candidate = Strings2.cloneFrom(verticesA[index1], verticesA[index1])
                    candidate.subtract(verticesB[index2])
                    index1++
                    if (index1 == verticesA.size) {
                        index1 = 0
                        index2++
                    }
                }

                val error = candidate.dot(bestNormal)
                // Converged when the new point advances less than 0.01 past the face offset. The
                // result pushes along the face normal by |offset| + 0.5, a margin that leaves a
                // gap after the move.
                if (abs(error - abs(gjkDifferentiation)) < 0.01f) {
                    penetration = Vector32(bestNormal).scaledBy(abs(gjkDifferentiation) + 0.5f) as Vector32
                    break
                }
                // Otherwise a new candidate is added and the next round forms triangles that
                // include it.
                if (!vertices.contains(candidate) && !addedVertices.contains(candidate)) {
                    vertices.add(candidate)
                    addedVertices.add(candidate)
                }
                nGonIterations++
            }
            // After 10 rounds without convergence, penetration is still null when passed to Hit.
            return Hit(penetration)
        }
        return min
    }

    companion object {
        /**
         * Largest distance alignBehind will move, and the base snap range that applyMagnetism
         * scales by 0.5 to 1.5.
         */
        private const val MAGNETISM_DISTANCE = 100f
        /**
         * Limit on collision passes in translateBodyPosition. The post-increment check allows one
         * more pass than this value.
         */
        private const val MAX_ITERATION = 50

        // The rotation check's lambdas in their merged Java form (PhysicBodyAccessor, PhysicBodyComparator,
        // PhysicBodyMapper, PhysicBodyPredicate).
        @JvmStatic
        fun isSolid(body: PhysicBody): Boolean = !body.isARoom

        /**
         * Same rule as compareByMagnitude. For (-3, -1) it returns 1, and for (3, -1) it returns
         * -1 because the signs differ.
         */
        @JvmStatic
        fun compareFloats(first: Float, second: Float): Int =
            if (abs(second) < abs(first) && sign(second) == sign(first)) 1 else -1

        /**
         * Angle from the form to an oriented box about rotationAxis, as the room step in
         * applyBodyRotation computes it.
         */
        @JvmStatic
        fun mapBox(newForm: PhysicForm, rotationAxis: Vector32, box: OrientedBox): Float =
            newForm.angleToBox(box, rotationAxis)

        /**
         * Same class switch as the non-room mapping in applyBodyRotation. Only OrientedBox and
         * BoxGroup are accepted.
         */
        @JvmStatic
        fun mapForm(newForm: PhysicForm, rotationAxis: Vector32, form: PhysicForm): Float =
            when (form.javaClass) {
                OrientedBox::class.java -> newForm.angleToBox(form as OrientedBox, rotationAxis)
                BoxGroup::class.java -> newForm.angleToGroup(form as BoxGroup, rotationAxis)
                else -> throw IllegalStateException("Unexpected value: " + form.javaClass)
            }

        /**
         * Counts a box as hit whenever it is not separated from the form, the test applied to
         * rooms during rotation.
         */
        @JvmStatic
        fun containsBox(newForm: PhysicForm, box: OrientedBox): Boolean = !box.isSeparatedFrom(newForm)

        @JvmStatic
        fun overlapsForm(newForm: PhysicForm, form: PhysicForm): Boolean = newForm.intersect(form).isHit

        /**
         * Just calls containsBox, so it and containsBox always give the same result, as do
         * intersectsForm and overlapsForm below.
         */
        @JvmStatic
        fun intersectsBox(newForm: PhysicForm, box: OrientedBox): Boolean = containsBox(newForm, box)

        @JvmStatic
        fun intersectsForm(newForm: PhysicForm, form: PhysicForm): Boolean = overlapsForm(newForm, form)
    }
}
