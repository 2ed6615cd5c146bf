/*
 * Builds a convex hull from a point cloud in the quickhull manner, and answers collision queries
 * on the resulting hull points. buildHull writes the input into reusable Vertex objects and seeds
 * a tetrahedron from extreme points. It then repeatedly takes the farthest outside vertex (the
 * eye), finds the horizon of faces the eye can see, fans new triangles from the eye to that
 * horizon, merges non-convex neighbours, and hands orphaned vertices to the new faces. At the end
 * it keeps the faces with mark 1, compacts their vertices, and stores their positions, mean and
 * extent in hullPoints, centroid and size. The faces, horizon, newFaces, orphans and unassigned
 * containers are shared scratch state that buildHull sets up before it calls findHorizon,
 * reassignPoints, addOutsidePoint and tryFlipEdge. The query side works on hullPoints and on the
 * inputPoints simplex list, which clipPoints and findSupportPoint shrink as they go.
 */
package collision2;

import android.support.v4.media.m_2;

import app.helpers.AppUtils;
import app.util.InnerArray;
import collision2.mesh.Face;
import collision2.mesh.HalfEdge;
import collision2.mesh.Vertex;
import math.Matrix42;
import quaternion.Quaternion2;
import vector.Vector32;
import vectors.VectorCopy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Instances are reused: buildHull grows the vertex pool in place and clears faces, so a second
 * build replaces the first build's mesh.
 */
public final class WorldHull
{

    /**
     * Largest side of the axis-aligned box around the last build's input; for example, x 0..10, y
     * 0..4 and z 0..2 give 10. buildHull scales it into the triangulation tolerance.
     */
    public float extent;
    /**
     * Number of input vertices that lie on a kept face; only the first hullCount entries of
     * hullIndices are valid.
     */
    public int hullCount;
    /**
     * Number of points in the last build; vertices may hold more Vertex objects than this, left
     * over from a larger earlier build.
     */
    public int pointCount;
    /**
     * Height a point must exceed over a face plane to count as outside that face; every
     * visibility, merge and assignment test in the build uses it.
     */
    public float epsilon;

    /**
     * Up to three faces that one merge in tryFlipEdge retires: the absorbed neighbour, plus at
     * most two more returned by Face.connect.
     */
    public final Face[] tmpFaces = new Face[3];
    /**
     * Per axis (0 = x, 1 = y, 2 = z), the vertex with the largest coordinate found in buildHull;
     * minPoints holds the vertex with the smallest.
     */
    public final Vertex[] maxPoints = new Vertex[3];
    public final Vertex[] minPoints = new Vertex[3];

    // linked lists: faces created in the current step, orphaned vertices, vertices assigned to faces
    public final m_2 newFaces = new m_2(26, 0);
    /**
     * Vertices whose face was removed, waiting to be handed to a new face; reassignPoints fills
     * it, and buildHull calls m() on it before each horizon search.
     */
    public final m_2 orphans = new m_2(27, 0);
    /**
     * Vertices already outside some face. Each face's vertices form one contiguous run headed by
     * face.externalPoint, and this code writes the first vertex into b and the last into c.
     */
    public final m_2 unassigned = new m_2(27, 0);

    /**
     * Vertex pool indexed by input position; buildHull replaces it only with a larger array, so it
     * never shrinks.
     */
    public Vertex[] vertices = new Vertex[0];
    /**
     * Maps a compact hull slot to an input index; it is reallocated together with vertices
     * whenever the pool grows.
     */
    public int[] hullIndices = new int[0];
    /**
     * Every face created during a build, including faces later marked deleted; the final pass
     * removes each face whose mark is not 1.
     */
    public final Vector faces = new Vector<>(16);
    /**
     * Horizon half-edges from the latest findHorizon, in the order the search met them; each one
     * becomes the base of one new triangle.
     */
    public final Vector horizon = new Vector<>(16);

    /**
     * A value of -1 selects the automatic epsilon; the only constructor sets -1, so buildHull
     * always derives epsilon from the input's extent.
     */
    public final float userEpsilon;
    /**
     * Simplex points of the collision search; clipPoints, findSupportPoint and findSupportSegment
     * read the first entries and remove points that no longer matter.
     */
    public final ArrayList inputPoints;

    /**
     * Mean of hullPoints after the last build; translate moves it along with the points.
     */
    public Vector32 centroid;
    /**
     * Result points of the hull, or the points gathered so far while fewer than four have arrived.
     */
    public InnerArray hullPoints;
    /**
     * Per-axis extent of hullPoints, max minus min.
     */
    public Vector32 size;
    public final Vector32 scratch;
    public final Quaternion2 rotation;

    /**
     * Starts with an empty hull, automatic epsilon, and zero centroid and size, so the first
     * buildHull call decides everything else.
     */
    public WorldHull()
    {
        this.userEpsilon = -1f;
        this.inputPoints = new ArrayList<>();
        this.centroid = new Vector32(0, 0, 0);
        this.hullPoints = new InnerArray();
        this.size = new Vector32(0, 0, 0);
        this.scratch = new Vector32(0, 0, 0);
        this.rotation = new Quaternion2();
    }

    public static int compare(Vector32 first, Vector32 second)
    {
        return compareMagnitude(first, second);
    }

    /**
     * The array lists all x values, then all y, then all z, then four ones, so each point supplies
     * one column of (x, y, z, 1) when read row-major; reading it transposed gives the same
     * determinant. Coplanar points give 0, and (0,0,0), (1,0,0), (0,1,0), (0,0,1) give −1.
     */
    public static float determinant(Vector32 first, Vector32 second, Vector32 third, Vector32 fourth)
    {
        return new Matrix42(new float[]{
            first.x,
            second.x,
            third.x,
            fourth.x,
            first.y,
            second.y,
            third.y,
            fourth.y,
            first.z,
            second.z,
            third.z,
            fourth.z,
            1,
            1,
            1,
            1
            }).determinant();
    }

    /**
     * Compares by squared length only, so direction is ignored: (3,4,0) against (1,1,1) compares
     * 25 with 3 and returns 1, and equal lengths return 0.
     */
    private static int compareMagnitude(Vector32 first, Vector32 second)
    {
        return
            first.getLengthSquared() < second.getLengthSquared() ? -1
            : (first.getLengthSquared() > second.getLengthSquared() ? 1 : 0);
    }

    /**
     * Height of the neighbouring face's centroid above this edge's face, as measured by
     * Face.amount; tryFlipEdge treats a value above −epsilon as the two faces not being clearly
     * convex across the edge.
     */
    public static float halfEdgeDistance(HalfEdge edge)
    {
        return
            edge.face.amount(edge.opposite.face.centroid);
    }

    /**
     * Keeps each face's outside vertices contiguous in the unassigned list. If the face has none,
     * the vertex is appended at the tail; otherwise it is inserted just before the face's current
     * head. Either way it becomes the new head. Walks over a face's vertices start at
     * externalPoint and stop where association changes, so they depend on this contiguity.
     */
    public final void addOutsidePoint(Vertex vertex, Face face)
    {
        vertex.association = face;
        Vertex outside = face.externalPoint;
        m_2 claimed = this.unassigned;

        if (outside == null)
        {
            // append at the end of the claimed list
            if (claimed.b == null)
            {
                claimed.b = vertex;
            }
            else
            {
                ((Vertex) claimed.c).next = vertex;
            }
            // previous is read from the tail before the tail moves, so it is null when the list
            // was empty.
            vertex.previous = (Vertex) claimed.c;
            vertex.next = null;
            claimed.c = vertex;
        }
        else
        {
            // insert before the face's current outside vertex
            vertex.previous = outside.previous;
            Vertex before = outside.previous;
            if (before == null)
            {
                // The face's run started the whole list, so the new vertex becomes the list head.
                claimed.b = vertex;
            }
            else
            {
                before.next = vertex;
            }
            vertex.next = outside;
            outside.previous = vertex;
        }

        face.externalPoint = vertex;
    }

    /**
     * Needs four or more points to build. Fewer are appended to hullPoints, and the build runs
     * once the running total reaches four. The input is read into a local array and written into
     * the Vertex pool with set before anything else changes. Afterwards hullPoints, centroid and
     * size describe the result.
     */
    public final void buildHull(InnerArray points)
    {
        int count = points.size;
        float sumY;

        if (count >= 4)
        {
            Vector32[] input = new Vector32[count];
            for (int k = 0; k < points.size; k++)
            {
                input[k] = (Vector32) points.items[k];
            }

            if (count < 4)
            {
                throw new IllegalArgumentException("Less than four input points specified");
            }

            // Grows the pool only when needed: existing Vertex objects are kept, new ones are
            // appended, and hullIndices is resized to match.
            Vertex[] current = this.vertices;
            if (current.length < count)
            {
                Vertex[] grown = new Vertex[count];
                this.hullIndices = new int[count];
                System.arraycopy(current, 0, grown, 0, current.length);
                for (int k = this.vertices.length; k < count; k++)
                {
                    grown[k] = new Vertex();
                }
                this.vertices = grown;
            }

            Vector faces = this.faces;
            faces.clear();
            m_2 claimed = this.unassigned;
            claimed.m();

            this.pointCount = count;

            for (int k = 0; k < count; k++)
            {
                Vertex vtx_ = this.vertices[k];
                vtx_.value.set(input[k]);
                vtx_.index = k;
            }

            // Tracks the extreme coordinates, and the vertex holding each one, starting from
            // vertex 0.
            Vector32 max_ = new Vector32(0, 0, 0);
            Vector32 min_ = new Vector32(0, 0, 0);

            for (int k = 0; k < 3; k++)
            {
                this.maxPoints[k] = this.minPoints[k] = this.vertices[0];
            }

            max_.set(this.vertices[0].value);
            min_.set(this.vertices[0].value);

            for (int k = 1; k < this.pointCount; k++)
            {
                Vertex v_ = this.vertices[k];
                Vector32 p_ = v_.value;
                float vsmp_ = p_.x;

                // else-if is enough: once max and min both start at vertex 0's value, min never
                // exceeds max, so no value can be both a new maximum and a new minimum.
                if (vsmp_ > max_.x)
                {
                    max_.x = vsmp_;
                    this.maxPoints[0] = v_;
                }
                else if (vsmp_ < min_.x)
                {
                    min_.x = vsmp_;
                    this.minPoints[0] = v_;
                }

                vsmp_ = p_.y;

                if (vsmp_ > max_.y)
                {
                    max_.y = vsmp_;
                    this.maxPoints[1] = v_;
                }
                else if (vsmp_ < min_.y)
                {
                    min_.y = vsmp_;
                    this.minPoints[1] = v_;
                }

                vsmp_ = p_.z;

                if (vsmp_ > max_.z)
                {
                    max_.z = vsmp_;
                    this.maxPoints[2] = v_;
                }
                else if (vsmp_ < min_.z)
                {
                    min_.z = vsmp_;
                    this.minPoints[2] = v_;
                }
            }

            this.extent = Math.max(max_.x - min_.x, max_.y - min_.y);
            this.extent = Math.max(max_.z - min_.z, this.extent);

            if (this.userEpsilon == -1f)
            {
                // The automatic epsilon is one hundredth of the largest box side: sides 10, 4 and
                // 2 give 0.1.
                this.epsilon =
                    Math.max(
                        max_.x - min_.x,
                        Math.max(max_.y - min_.y, max_.z - min_.z)) / 100f;
            }
            else
            {
                this.epsilon = this.userEpsilon;
            }

            // The same spans, now measured between the recorded extreme vertices.
            float dx = this.maxPoints[0].value.x - this.minPoints[0].value.x;
            float dy = this.maxPoints[1].value.y - this.minPoints[1].value.y;
            float dz = this.maxPoints[2].value.z - this.minPoints[2].value.z;
            int c1 = 0;

            // Picks the axis with the widest spread, favouring y, then z, on ties: dx=10, dy=4,
            // dz=2 gives c1=0, while dx=dy=5, dz=1 gives c1=1.
            if ((dy >= dx) && (dy >= dz))
            {
                c1 = 1;
            }
            else if ((dz >= dx) && (dz >= dy))
            {
                c1 = 2;
            }

            // The seed tetrahedron starts with the two extreme vertices on the chosen axis.
            Vertex[] p = new Vertex[4];
            p[0] = this.maxPoints[c1];
            p[1] = this.minPoints[c1];

            Vector32 direction = new Vector32(0, 0, 0);
            Vector32 v_ = new Vector32(0, 0, 0);
            Vector32 n_ = new Vector32(0, 0, 0);
            Vector32 nt_ = new Vector32(0, 0, 0);

            Vector32 farEnd = p[1].value;
            // span starts from p[1]'s position and becomes p[1] − p[0]; normalised, it is the unit
            // direction of the seed line.
            Vector32 span = VectorCopy.copy(farEnd, farEnd);
            span.sub(p[0].value);
            direction.set(span);
            direction.normalize();

            // third point: farthest from the line through the first two
            float maxdist = 0f;
            for (int k = 0; k < this.pointCount; k++)
            {
                Vertex v = this.vertices[k];

                if (v != p[0] && v != p[1])
                {
                    Vector32 val = v.value;
                    // The length of (v − p0) × direction is v's distance from the seed line,
                    // because direction has unit length; negating does not change that length.
                    Vector32 x = VectorCopy.copy(val, val);
                    x.sub(p[0].value);
                    v_.set(x);
                    v_.crs(direction);
                    v_.scale(-1f);
                    nt_.set(v_);

                    float dist = nt_.length();

                    if (dist > maxdist)
                    {
                        p[2] = this.vertices[k];
                        n_.set(nt_);
                        maxdist = dist;
                    }
                }
            }

            // n_ is (p2 − p0) × direction negated, so it is perpendicular to both vectors.
            // Normalised, it is the normal of the plane through p0, p1 and p2, and d_ is that
            // plane's offset along n_.
            n_.normalize();

            // fourth point: farthest from the plane
            float d_ = p[2].value.dot(n_);
            // Starting at −1 lets even a vertex on the plane (distance 0) be chosen, so p[3] is
            // set whenever a fourth distinct vertex exists.
            maxdist = -1f;

            for (int k = 0; k < this.pointCount; k++)
            {
                Vertex v = this.vertices[k];

                if (v != p[0] && v != p[1] && v != p[2])
                {
                    float dist = Math.abs(v.value.dot(n_) - d_);
                    if (dist > maxdist)
                    {
                        p[3] = this.vertices[k];
                        maxdist = dist;
                    }
                }
            }

            Face[] f = new Face[4];

            // The side of the plane that p[3] lies on decides the winding. The two branches build
            // mirrored orderings of the base and the three side triangles with p[3] as apex, then
            // pair the edges of neighbouring faces.
            if (p[3].value.dot(n_) - d_ < 0)
            {
                f[0] = Face.create(p[0], p[1], p[2], 0f);
                f[1] = Face.create(p[3], p[1], p[0], 0f);
                f[2] = Face.create(p[3], p[2], p[1], 0f);
                f[3] = Face.create(p[3], p[0], p[2], 0f);

                // Pairs edge 1 of side i with edge 0 of side j = (i + 1) % 3, and edge 2 of side i
                // with edge j of the base; for i = 2, j wraps to 0, so the last side meets the
                // first.
                for (int i_1 = 0; i_1 < 3; i_1++)
                {
                    int j_ = (i_1 + 1) % 3;

                    HalfEdge side = f[i_1 + 1].getEdge(1);
                    HalfEdge other = f[j_ + 1].getEdge(0);
                    side.opposite = other;
                    other.opposite = side;

                    HalfEdge base = f[i_1 + 1].getEdge(2);
                    HalfEdge baseOther = f[0].getEdge(j_);
                    base.opposite = baseOther;
                    baseOther.opposite = base;
                }
            }
            else
            {
                f[0] = Face.create(p[0], p[2], p[1], 0f);
                f[1] = Face.create(p[3], p[0], p[1], 0f);
                f[2] = Face.create(p[3], p[1], p[2], 0f);
                f[3] = Face.create(p[3], p[2], p[0], 0f);

                for (int i_2 = 0; i_2 < 3; i_2++)
                {
                    int j_ = (i_2 + 1) % 3;

                    HalfEdge side = f[i_2 + 1].getEdge(0);
                    HalfEdge other = f[j_ + 1].getEdge(1);
                    side.opposite = other;
                    other.opposite = side;

                    HalfEdge base = f[i_2 + 1].getEdge(2);
                    // Base edge index (3 − i) % 3 gives 0, 2 and 1 for i = 0, 1 and 2, matching
                    // the reversed base winding of this branch.
                    HalfEdge baseOther = f[0].getEdge((3 - i_2) % 3);
                    base.opposite = baseOther;
                    baseOther.opposite = base;
                }
            }

            faces.addAll(Arrays.asList(f));

            // Each remaining vertex goes to the seed face it is highest above, provided that
            // height exceeds epsilon; a vertex within epsilon of all four faces, or inside them,
            // is put on no list and never considered again.
            for (int k = 0; k < this.pointCount; k++)
            {
                Vertex v = this.vertices[k];

                if (v != p[0] && v != p[1] && v != p[2] && v != p[3])
                {
                    float maxDist = this.epsilon;
                    Face maxFace = null;

                    for (int i_ = 0; i_ < 4; i_++)
                    {
                        Face candidate = f[i_];
                        float dist = candidate.amount(v.value);

                        if (dist > maxDist)
                        {
                            maxFace = candidate;
                            maxDist = dist;
                        }
                    }

                    if (maxFace != null)
                    {
                        this.addOutsidePoint(v, maxFace);
                    }
                }
            }

            // Main loop: each pass takes one eye vertex off the outside list and replaces the
            // faces it sees. The loop ends when the list is empty, or when the face of its first
            // vertex yields no vertex with positive height.
            m_2 created;
            while (true)
            {
                // pick the farthest outside vertex of the first face that still has one
                Vertex eye;
                // The face of the list's head vertex is processed; its run is walked from
                // externalPoint until association changes, keeping the vertex with the greatest
                // height.
                Vertex firstClaimed = (Vertex) claimed.b;
                if (firstClaimed != null)
                {
                    Face currentFace = firstClaimed.association;
                    float maxDist = 0f;
                    eye = null;
                    for (Vertex vtx_1 = currentFace.externalPoint;
                        vtx_1 != null && vtx_1.association == currentFace;
                        vtx_1 = vtx_1.next)
                    {
                        float dist = currentFace.amount(vtx_1.value);
                        if (dist > maxDist)
                        {
                            eye = vtx_1;
                            maxDist = dist;
                        }
                    }
                }
                else
                {
                    eye = null;
                }

                created = this.newFaces;
                if (eye == null)
                {
                    break;
                }

                Vector horizon = this.horizon;
                horizon.clear();
                m_2 orphans = this.orphans;
                orphans.m();

                Face eyeFace = eye.association;
                // Unlinks the eye. If it heads its face's run, the head moves to the next vertex
                // of the same face, or to null; then the usual doubly linked removal fixes the
                // neighbours and the list ends.
                if (eye == eyeFace.externalPoint)
                {
                    Vertex next = eye.next;
                    if (next != null && next.association == eyeFace)
                    {
                        eyeFace.externalPoint = next;
                    }
                    else
                    {
                        eyeFace.externalPoint = null;
                    }
                }

                Vertex previous = eye.previous;
                if (previous == null)
                {
                    claimed.b = eye.next;
                }
                else
                {
                    previous.next = eye.next;
                }

                Vertex following = eye.next;
                if (following == null)
                {
                    claimed.c = previous;
                }
                else
                {
                    following.previous = previous;
                }

                // Marks eyeFace and every face visible from the eye as deleted (mark 3), moves
                // their outside vertices to orphans, and fills horizon with the boundary edges.
                this.findHorizon(eye.value, null, eyeFace, horizon);

                created.m();
                created.m();

                // For each horizon edge a triangle (eye, tail, head) is made. Its getEdge(-1) is
                // glued to the hidden face across the horizon, and its side.next is glued to the
                // previous triangle's side, so the new triangles form a fan around the eye in
                // horizon order.
                HalfEdge firstSide = null;
                HalfEdge lastSide = null;
                for (Object o : horizon)
                {
                    HalfEdge e_ = (HalfEdge) o;
                    Face temp_ = Face.create(eye, e_.getTail(), e_.vertex, 0f);
                    faces.add(temp_);

                    HalfEdge back = temp_.getEdge(-1);
                    back.opposite = e_.opposite;
                    e_.opposite.opposite = back;

                    HalfEdge side = temp_.getEdge(0);
                    if (lastSide != null)
                    {
                        HalfEdge sideNext = side.next;
                        sideNext.opposite = lastSide;
                        lastSide.opposite = sideNext;
                    }
                    else
                    {
                        firstSide = side;
                    }

                    // side belongs to the new triangle, so its face is appended to newFaces; the
                    // merge and reassignment passes below then see only this step's faces.
                    Face sideFace = side.face;
                    if (created.b == null)
                    {
                        created.b = sideFace;
                    }
                    else
                    {
                        ((Face) created.c).next = sideFace;
                    }
                    sideFace.next = null;
                    created.c = sideFace;

                    lastSide = side;
                }

                // Closes the fan: the first triangle's side.next meets the last triangle's side.
                HalfEdge firstNext = firstSide.next;
                firstNext.opposite = lastSide;
                lastSide.opposite = firstNext;

                // First merge pass: while tryFlipEdge returns true, the face has absorbed a
                // neighbour and changed shape, so the test repeats until no edge merges. Absorbed
                // faces get mark 3 and are skipped.
                for (Face a_ = (Face) created.b; a_ != null; a_ = a_.next)
                {
                    if (a_.mark == 1)
                    {
                        while (this.tryFlipEdge(a_, 1))
                        {
                        }
                    }
                }

                // Second pass over faces the first pass flagged non-convex (mark 2): each is reset
                // to 1 and merged under the looser rule, which joins the faces if either side's
                // test passes.
                for (Face a_ = (Face) created.b; a_ != null; a_ = a_.next)
                {
                    if (a_.mark == 2)
                    {
                        a_.mark = 1;

                        while (this.tryFlipEdge(a_, 2))
                        {
                        }
                    }
                }

                // Each orphan goes to the live new face it is highest above by more than epsilon.
                // The scan stops early once a height exceeds 1000 × epsilon, which is 100 when
                // epsilon is 0.1. Orphans above none of these faces are put on no list; nxt_ is
                // read first because addOutsidePoint rewires next.
                Vertex nxt_;
                for (Vertex vtx_1 = (Vertex) orphans.b; vtx_1 != null; vtx_1 = nxt_)
                {
                    nxt_ = vtx_1.next;
                    float maxDist = this.epsilon;
                    Face face = null;

                    for (Face a_ = (Face) created.b; a_ != null; a_ = a_.next)
                    {
                        if (a_.mark == 1)
                        {
                            float dist = a_.amount(vtx_1.value);

                            if (dist > maxDist)
                            {
                                face = a_;
                                maxDist = dist;
                            }

                            if (maxDist > this.epsilon * 1000f)
                            {
                                break;
                            }
                        }
                    }

                    if (face != null)
                    {
                        this.addOutsidePoint(vtx_1, face);
                    }
                }
            }

            sumY = 0f;

            // Clears every index so that -1 marks vertices used by no kept face; the next loop
            // sets 0 on each vertex of a face with mark 1.
            for (int k = 0; k < this.pointCount; k++)
            {
                this.vertices[k].index = -1;
            }

            // drop faces that are no longer on the hull and mark the vertices of the rest
            Iterator iterator = faces.iterator();
            while (iterator.hasNext())
            {
                Face a_ = (Face) iterator.next();
                if (a_.mark != 1)
                {
                    iterator.remove();
                    continue;
                }

                // Walks the face's half-edge ring once, from edg back to edg.
                HalfEdge start = a_.edg;
                HalfEdge e_ = start;
                do
                {
                    e_.vertex.index = 0;
                    e_ = e_.next;
                }
                while (e_ != start);
            }

            // Compacts the used vertices in input order: if only vertices 0, 2 and 5 are used,
            // hullIndices starts [0, 2, 5] and those vertices get index 0, 1 and 2.
            this.hullCount = 0;
            for (int k = 0; k < this.pointCount; k++)
            {
                Vertex v = this.vertices[k];

                if (v.index == 0)
                {
                    int slot = this.hullCount;
                    this.hullIndices[slot] = k;
                    this.hullCount = slot + 1;
                    v.index = slot;
                }
            }

            // Tolerance for the triangulation below: extent 10 gives 10 × 1000 × 2.220446e-16,
            // about 2.2e-12.
            float tolerance = this.extent * 1000f * 2.220446e-16F;

            // split faces with four or more vertices into triangles
            created.m();
            for (Object o : faces)
            {
                Face a_ = (Face) o;

                // A face with four or more vertices is cut into a fan from its first edge's
                // vertex. Each pass makes a triangle from that vertex and one more edge, and glues
                // it to the previous piece and to the outside neighbour. The original face is then
                // shrunk to the last triangle by a new closing half-edge.
                if (a_.mark == 1 && a_.count >= 4)
                {
                    HalfEdge a0 = a_.edg;
                    Vertex vm_1 = a0.vertex;
                    HalfEdge b_ = a0.next;
                    HalfEdge reachable_ = b_.opposite;
                    HalfEdge nextEdge = b_.next;
                    Face firstNew = null;
                    HalfEdge start;
                    HalfEdge last;

                    while (true)
                    {
                        start = a_.edg;
                        last = start.prev;
                        // Stops when the next edge to split is the face's last, leaving the three
                        // edges of the remaining triangle.
                        if (nextEdge == last)
                        {
                            break;
                        }

                        Face tri = Face.create(vm_1, nextEdge.prev.vertex, nextEdge.vertex, tolerance);
                        HalfEdge triEdge = tri.edg;

                        HalfEdge triNext = triEdge.next;
                        triNext.opposite = reachable_;
                        reachable_.opposite = triNext;

                        HalfEdge triPrev = triEdge.prev;
                        triPrev.opposite = nextEdge.opposite;
                        nextEdge.opposite.opposite = triPrev;

                        if (created.b == null)
                        {
                            created.b = tri;
                        }
                        else
                        {
                            ((Face) created.c).next = tri;
                        }
                        tri.next = null;
                        created.c = tri;

                        if (firstNew == null)
                        {
                            firstNew = tri;
                        }

                        nextEdge = nextEdge.next;
                        reachable_ = triEdge;
                    }

                    // The new half-edge closes the shrunken original face and is glued to the edge
                    // of the last triangle created.
                    HalfEdge a_2 = new HalfEdge(last.prev.vertex, a_);
                    a_2.opposite = reachable_;
                    reachable_.opposite = a_2;
                    a_2.prev = start;
                    start.next = a_2;
                    a_2.next = start.prev;
                    start.prev.prev = a_2;

                    // Refreshes the shrunk face, then recomputes normals along the newFaces chain,
                    // starting at this face's first new triangle.
                    a_.recomputeEdges(tolerance);
                    a_.computeNormal();

                    for (; firstNew != null; firstNew = firstNew.next)
                    {
                        firstNew.computeNormal();
                    }
                }
            }

            // The triangles are added after the for-each over faces ends, because adding inside it
            // would make the Vector's iterator throw ConcurrentModificationException.
            for (Face a_ = (Face) created.b; a_ != null; a_ = a_.next)
            {
                faces.add(a_);
            }

            // Positions of the hull vertices in slot order, flattened to x, y, z triples and then
            // rebuilt as new Vector32 objects for hullPoints.
            int fixarr_ = this.hullCount * 3;
            float[] fix_ = new float[fixarr_];

            for (int i = 0; i < this.hullCount; ++i)
            {
                Vector32 valpt = this.vertices[this.hullIndices[i]].value;
                fix_[i * 3] = valpt.x;
                fix_[i * 3 + 1] = valpt.y;
                fix_[i * 3 + 2] = valpt.z;
            }

            InnerArray vtx_ = new InnerArray();
            for (int i = 0; i < fixarr_; i += 3)
            {
                vtx_.add(new Vector32(fix_[i], fix_[i + 1], fix_[i + 2]));
            }

            this.hullPoints = vtx_;

            Object[] triangles = new Object[16];
            int faceCount = faces.size();
            int[][] faceIndices = new int[faceCount][];
            int faceIndex = 0;
            for (Object o : faces)
            {
                Face a_ = (Face) o;
                int[] indices = faceIndices[faceIndex] = new int[a_.count];
                HalfEdge e_ = a_.edg;
                int k = 0;
                do
                {
                    indices[k] = e_.vertex.index;
                    k++;
                    e_ = e_.next;
                }
                while (e_ != a_.edg);
                faceIndex++;
            }

            int triangleCount = 0;
            for (int t = 0; t < faceCount; t++)
            {
                int[] indices = faceIndices[t];
                Triangle triangle = new Triangle(this.vertices[indices[0]].value, this.vertices[indices[1]].value,
                    this.vertices[indices[2]].value);
                if (triangleCount == triangles.length)
                {
                    int capacity = Math.max(8, (int) (triangleCount * 1.75F));
                    Object[] grown = new Object[capacity];
                    for (int k = 0; k < Math.min(triangleCount, capacity); k++)
                    {
                        grown[k] = triangles[k];
                    }
                    triangleCount = Math.min(triangleCount, capacity);
                    triangles = grown;
                }
                triangles[triangleCount] = triangle;
                triangleCount++;
            }
        }
        else
        {
            // too few points yet: collect them until a hull can be built
            sumY = 0f;
            // Points accumulate across calls; once four or more are held, the hull is built from
            // all of them. Passing hullPoints itself works because buildHull reads its input into
            // a local array before it replaces hullPoints.
            this.hullPoints.addIterable(points);
            InnerArray collected = this.hullPoints;
            if (collected.size >= 4)
            {
                this.buildHull(collected);
            }
        }

        // The centroid is the plain mean of hullPoints; with no points, n is 0 and each component
        // is 0/0, which is NaN in float arithmetic.
        float sumZ = 0f;
        float sumX = 0f;
        for (int i = 0; i < this.hullPoints.size; i++)
        {
            sumX += ((Vector32) this.hullPoints.get(i)).x;
            sumY += ((Vector32) this.hullPoints.get(i)).y;
            sumZ += ((Vector32) this.hullPoints.get(i)).z;
        }

        float n = this.hullPoints.size;
        this.centroid = new Vector32(sumX / n, sumY / n, sumZ / n);

        InnerArray hull = this.hullPoints;
        // Starting from ±infinity lets the first point set every bound.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float minZ = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < hull.size; i++)
        {
            Vector32 pt = (Vector32) hull.items[i];
            minX = Math.min(pt.x, minX);
            minY = Math.min(pt.y, minY);
            minZ = Math.min(pt.z, minZ);
            maxX = Math.max(pt.x, maxX);
            maxY = Math.max(pt.y, maxY);
            maxZ = Math.max(pt.z, maxZ);
        }

        this.size = new Vector32(maxX - minX, maxY - minY, maxZ - minZ);
    }

    /** Rebuilds this hull over its own points and the other hull's points. */
    public final void merge(WorldHull other)
    {
        // hullPoints is emptied first so the union is not added to itself; with fewer than four
        // points in total, they simply become the new hullPoints.
        InnerArray union = new InnerArray();
        union.addIterable(this.hullPoints);
        union.addIterable(other.hullPoints);
        this.hullPoints = new InnerArray();
        this.buildHull(union);
    }

    /**
     * Depth-first search over the faces the eye can see. Each face is removed on entry: its
     * outside vertices go to orphans and its mark becomes 3. Entered through startEdge, the walk
     * begins at the edge after it and stops before it, skipping the way back, so horizon edges
     * come out in order around the visible region.
     */
    public final void findHorizon(Vector32 eyePoint, HalfEdge startEdge,
        Face face, Vector horizon)
    {
        this.reassignPoints(face, null);
        face.mark = 3;

        HalfEdge a_;
        HalfEdge stop;

        if (startEdge == null)
        {
            a_ = face.getEdge(0);
            stop = a_;
        }
        else
        {
            a_ = startEdge.next;
            stop = startEdge;
        }

        // recurse into visible neighbours, collect the edges towards hidden ones
        do
        {
            Face neighbour_ = a_.oppositeFace();

            // Only faces still marked 1 are examined, so each visible face is entered once. The
            // eye must be above a neighbour by more than epsilon to recurse into it; otherwise the
            // shared edge is a horizon edge.
            if (neighbour_.mark == 1)
            {
                if (neighbour_.normal.dot(eyePoint) - neighbour_.offset > this.epsilon)
                {
                    this.findHorizon(eyePoint, a_.opposite, neighbour_, horizon);
                }
                else
                {
                    horizon.add(a_);
                }
            }

            a_ = a_.next;
        }
        while (a_ != stop);
    }

    /**
     * Treats the first three simplex points as triangle c, d, e and writes into result the negated
     * point it finds nearest the origin, which points from that point toward the origin. A
     * degenerate triangle is first reduced to a segment or a point, and the simplex list is edited
     * in the process.
     */
    public final void findSupportPoint(Vector32 result)
    {
        ArrayList inputPoints = this.inputPoints;
        Vector32 c_ = new Vector32((Vector32) inputPoints.get(0));
        Vector32 d_ = new Vector32((Vector32) inputPoints.get(1));
        Vector32 e_ = new Vector32((Vector32) inputPoints.get(2));
        new Vector32(0, 0, 0);

        Vector32 p_ = new Vector32(d_);
        p_.subtract(c_.x, c_.y, c_.z);

        Vector32 q_ = new Vector32(e_);
        q_.subtract(c_.x, c_.y, c_.z);

        // Both edge vectors are normalised before the cross product, so the zero test reflects
        // their directions, not their lengths.
        Vector32 normal = new Vector32(p_);
        normal.normalize();
        Vector32 qDir = new Vector32(q_);
        qDir.normalize();
        normal.crs(qDir);
        normal.normalize();

        if (normal.isZero())
        {
            // degenerate triangle: drop near-duplicate points and fall back to a segment
            ArrayList col = new ArrayList<>();

            for (Object o_ : inputPoints)
            {
                Vector32 f_ = (Vector32) o_;
                boolean unique = true;
                for (Object g_ : col)
                {
                    // A point within 0.1 of a point already kept is dropped, so the first point of
                    // each cluster survives.
                    if (f_.isNear((Vector32) g_, 0.1f))
                    {
                        unique = false;
                        break;
                    }
                }

                if (unique)
                {
                    col.add(f_);
                }
            }

            inputPoints.clear();
            inputPoints.addAll(col);

            if (inputPoints.size() == 2)
            {
                this.findSupportSegment(result);
            }
            else if (inputPoints.size() == 3)
            {
                // With three distinct collinear points, the middle one is removed. If d and e lie
                // on the same side of c, the one nearer c is between them: |p|² = 9 against |q|² =
                // 4 removes e. Otherwise c is in the middle.
                boolean test =
                    AppUtils.isNearZero(p_.cross(q_).length())
                      && p_.dotSigned(q_) > 0;

                if (test)
                {
                    if (p_.getLengthSquared() > q_.getLengthSquared())
                    {
                        inputPoints.remove(e_);
                    }
                    else
                    {
                        inputPoints.remove(d_);
                    }
                }
                else
                {
                    inputPoints.remove(c_);
                }

                this.findSupportSegment(result);
            }
            else
            {
                // With any other count, such as a single point left, that point becomes the result
                // without negation.
                result.set((Vector32) inputPoints.get(0));
                inputPoints.get(0);
            }
        }
        else
        {
            // move the triangle to the origin and rotate it into a plane, then find the closest point
            Vector32 origin = new Vector32(0, 0, 0);
            // offset keeps c's original position for mapping the answer back; origin becomes the
            // world origin relative to c.
            Vector32 offset = new Vector32(c_);
            origin.set(c_.x, c_.y, c_.z);
            origin.scale(-1f);
            d_.sub(c_);
            e_.sub(c_);
            c_.sub(c_);

            Quaternion2 toAxis = new Quaternion2();
            Vector32 dDir = new Vector32(d_);
            dDir.normalize();
            // toAxis is built from d's direction and the Z axis and applied to d, e and origin.
            // toPlane is built from e's direction and e with x zeroed, or from the X and Y axes
            // when that has y = 0, and applied to e and origin. From here the code treats the
            // triangle as lying in x = 0.
            toAxis.setFromCross(dDir, Vector32.Z);
            d_.rotate(toAxis);
            e_.rotate(toAxis);
            origin.rotate(toAxis);

            Vector32 projected = new Vector32(e_);
            projected.multiply(0f, 1f, 1f);
            Quaternion2 toPlane = new Quaternion2();
            if (projected.y == 0f)
            {
                toPlane.setFromCross(Vector32.X, Vector32.Y);
            }
            else
            {
                Vector32 eDir = new Vector32(e_);
                eDir.normalize();
                projected.normalize();
                toPlane.setFromCross(eDir, projected);
            }
            e_.rotate(toPlane);
            origin.rotate(toPlane);

            Vector32 probe = new Vector32(origin);
            // Zeroing x drops the origin onto that plane, so probe is its projection.
            probe.x = 0;

            // zeroA, zeroB and zeroC are fields of SegmentClipper reached through the class, so
            // every use here overwrites them; they hold corners c, d and e relative to probe.
            Vector32 zeroA = SegmentClipper.zeroA;
            zeroA.set(c_.x, c_.y, c_.z);
            zeroA.sub(probe);

            Vector32 zeroB = SegmentClipper.zeroB;
            zeroB.set(d_.x, d_.y, d_.z);
            zeroB.sub(probe);

            Vector32 zeroC = SegmentClipper.zeroC;
            zeroC.set(e_.x, e_.y, e_.z);
            zeroC.sub(probe);

            float dot1 = zeroA.dot(zeroB);
            float dot2 = zeroA.dot(zeroC);
            float dot3 = zeroB.dot(zeroC);
            float dot4 = zeroC.dot(zeroC);
            float dot5 = zeroB.dot(zeroB);

            // Two sign tests on these dot products decide whether probe is taken as lying within
            // the triangle; when both are non-negative, the projected origin itself is the answer.
            if (!(dot3 * dot2 - dot4 * dot1 < 0) && !(dot1 * dot3 - dot2 * dot5 < 0))
            {
                // Undoes the rotations in reverse order of application, toPlane first, then
                // toAxis, and adds offset back; negating gives the direction from that point
                // toward the origin.
                toPlane.conjugate();
                probe.rotate(toPlane);
                toAxis.conjugate();
                probe.rotate(toAxis);
                probe.add(offset);
                result.set(probe.x, probe.y, probe.z);
                result.scale(-1f);
            }
            else
            {
                // Otherwise probe is clipped to each edge and the nearest edge point is kept; ties
                // go to CD first, then CE.
                Vector32 onCD = SegmentClipper.clipLine(c_, d_, probe);
                float distCD = onCD.distance(probe);
                Vector32 onCE = SegmentClipper.clipLine(c_, e_, probe);
                float distCE = onCE.distance(probe);
                Vector32 onDE = SegmentClipper.clipLine(d_, e_, probe);
                float distDE = onDE.distance(probe);

                if (distCD <= distCE && distCD <= distDE)
                {
                    toPlane.conjugate();
                    onCD.rotate(toPlane);
                    toAxis.conjugate();
                    onCD.rotate(toAxis);
                    onCD.add(offset);
                    result.set(onCD.x, onCD.y, onCD.z);
                    result.scale(-1f);
                }
                else if (distCE <= distCD && distCE <= distDE)
                {
                    toPlane.conjugate();
                    onCE.rotate(toPlane);
                    toAxis.conjugate();
                    onCE.rotate(toAxis);
                    onCE.add(offset);
                    result.set(onCE.x, onCE.y, onCE.z);
                    result.scale(-1f);
                }
                else if (distDE <= distCE && distDE <= distCD)
                {
                    toPlane.conjugate();
                    onDE.rotate(toPlane);
                    toAxis.conjugate();
                    onDE.rotate(toAxis);
                    onDE.add(offset);
                    result.set(onDE.x, onDE.y, onDE.z);
                    result.scale(-1f);
                }
            }
        }
    }

    /**
     * Writes into result the negated point that clipLine returns for the origin on the segment
     * between the first two simplex points; when the two points coincide, the first point itself
     * is written without negation.
     */
    public final void findSupportSegment(Vector32 result)
    {
        ArrayList inputPoints = this.inputPoints;
        Vector32 target = new Vector32((Vector32) inputPoints.get(0));
        Vector32 support = new Vector32((Vector32) inputPoints.get(1));
        Vector32 p = new Vector32(support);
        p.subtract(target.x, target.y, target.z);

        if (p.isZero())
        {
            result.set(target);
        }
        else
        {
            Vector32 closest = SegmentClipper.clipLine(target, support, new Vector32(0, 0, 0));
            result.set(closest.x, closest.y, closest.z);
            result.scale(-1f);
        }
    }

    /** The centroid, under the name the physic body reads. */
    public final Vector32 getCenter()
    {
        return centroid;
    }

    /** The points of the collision search (GJK simplex): the support points findSupportPoint and findSupportSegment read. */
    @SuppressWarnings("unchecked")
    public final ArrayList<Vector32> getSimplex()
    {
        // Returns the inputPoints list itself through an unchecked cast, so a caller's edits
        // change what findSupportPoint and clipPoints see.
        return (ArrayList<Vector32>) inputPoints;
    }

    /** Same as findSupportPoint: the next search direction from the simplex triangle. */
    public final void applyDirection(Vector32 result)
    {
        findSupportPoint(result);
    }

    /** Same as findSupportSegment: the next search direction from the simplex segment. */
    public final void applyDirectionFlipped(Vector32 result)
    {
        findSupportSegment(result);
    }

    /** The extent of the hull's points (size), under the name the physic body reads. */
    public final Vector32 getOffset()
    {
        return size;
    }

    /** Same as findFarthestPoints. */
    @SuppressWarnings("unchecked")
    public final ArrayList<Vector32> verticesAlong(Vector32 direction)
    {
        return (ArrayList<Vector32>) findFarthestPoints(direction);
    }

    /** Same as clipPoints. */
    public final Vector32 intersectPlane(Vector32 a, Vector32 b, Vector32 c, Vector32 result)
    {
        return clipPoints(a, b, c, result);
    }

    /** Same as determinant: six times the signed volume of the tetrahedron. */
    public static float signedVolume(Vector32 first, Vector32 second, Vector32 third, Vector32 fourth)
    {
        return determinant(first, second, third, fourth);
    }

    /** Same as computeSupport. */
    public final Vector32 supportPoint(WorldHull other, Vector32 direction,
        ArrayList supports, ArrayList otherSupports)
    {
        return computeSupport(other, direction, supports, otherSupports);
    }

    /**
     * Support of the difference of the two hulls along direction: this hull's farthest point along
     * direction minus the other's farthest along −direction. Example: points (2,0,0) and (−1,0,0)
     * against (0,0,0) and (3,0,0), with direction (1,0,0), give (2,0,0). Both lists are cleared
     * and refilled with every tied point, but only their first entries form the result; an empty
     * hull leaves a list empty, and get(0) throws IndexOutOfBoundsException.
     */
    public final Vector32 computeSupport(WorldHull other, Vector32 direction,
        ArrayList supports, ArrayList otherSupports)
    {
        supports.clear();
        otherSupports.clear();
        supports.addAll(this.findFarthestPoints(direction));

        Vector32 temp_ = new Vector32(direction);
        temp_.scale(-1f);
        otherSupports.addAll(other.findFarthestPoints(temp_));
        Vector32 a_ = (Vector32) supports.get(0);
        Vector32 result_ = VectorCopy.copy(a_, a_);

        result_.sub((Vector32) otherSupports.get(0));

        return result_;
    }

    /**
     * Takes a removed face's contiguous run of outside vertices off the unassigned list. With no
     * absorbingFace, the whole run is appended to orphans. Otherwise each vertex goes to
     * absorbingFace if it is above it by more than epsilon, and to orphans if not. Nothing happens
     * when the face has no outside vertices.
     */
    public final void reassignPoints(Face face, Face absorbingFace)
    {
        Vertex external = face.externalPoint;
        Vertex next;

        if (external != null)
        {
            // detach the face's run of outside vertices from the claimed list
            while (true)
            {
                // external advances to the last vertex of the face's run.
                Vertex following = external.next;

                if (following == null || following.association != face)
                {
                    break;
                }

                external = following;
            }

            Vertex head = face.externalPoint;
            m_2 claimed = this.unassigned;
            Vertex before = head.previous;

            if (before == null)
            {
                claimed.b = external.next;
            }
            else
            {
                before.next = external.next;
            }

            Vertex after = external.next;
            if (after == null)
            {
                claimed.c = before;
            }
            else
            {
                after.previous = before;
            }

            // Cutting the run's end lets the loops below stop at null instead of running into the
            // next face's vertices.
            external.next = null;
            next = face.externalPoint;
        }
        else
        {
            next = null;
        }

        if (next != null)
        {
            m_2 orphans = this.orphans;

            if (absorbingFace == null)
            {
                if (orphans.b == null)
                {
                    orphans.b = next;
                }
                else
                {
                    ((Vertex) orphans.c).next = next;
                }
                // Only the run's head gets a new previous link; the loop then finds the run's end
                // to become the orphan list's tail.
                next.previous = (Vertex) orphans.c;

                while (true)
                {
                    Vertex following = next.next;
                    if (following == null)
                    {
                        break;
                    }
                    next = following;
                }

                orphans.c = next;
                return;
            }

            Vertex nextNext;
            for (; next != null; next = nextNext)
            {
                // next is read before the vertex is relinked, because both addOutsidePoint and the
                // orphan append overwrite it.
                nextNext = next.next;

                if (absorbingFace.amount(next.value) > this.epsilon)
                {
                    this.addOutsidePoint(next, absorbingFace);
                }
                else
                {
                    if (orphans.b == null)
                    {
                        orphans.b = next;
                    }
                    else
                    {
                        ((Vertex) orphans.c).next = next;
                    }
                    next.previous = (Vertex) orphans.c;
                    next.next = null;
                    orphans.c = next;
                }
            }
        }
    }

    /**
     * Tries to merge face with a neighbour across one of its edges; it returns true after the
     * first merge and false when no edge qualifies. Under mergeType 1, the larger of the two faces
     * judges, and they merge when the other face's centroid is not clearly below it (height >
     * −epsilon). If only the smaller face sees a bulge, face is flagged non-convex (mark 2). Under
     * mergeType 2, the faces merge if either side's test passes.
     */
    public final boolean tryFlipEdge(Face face, int mergeType)
    {
        HalfEdge a_ = face.edg;
        boolean done = true;
        boolean convex_ = true;

        do
        {
            Face b_ = a_.oppositeFace();
            // Counts the faces whose outside points face takes over after a merge; it starts at 2,
            // the absorbed face plus the first connect result, and is adjusted below.
            int discardedCount = 2;
            boolean combine_;

            if (mergeType != 2)
            {
                if (face.area > b_.area)
                {
                    if (halfEdgeDistance(a_) > -this.epsilon)
                    {
                        combine_ = true;
                    }
                    else
                    {
                        if (halfEdgeDistance(a_.opposite) > -this.epsilon)
                        {
                            convex_ = false;
                        }
                        combine_ = false;
                    }
                }
                else if (halfEdgeDistance(a_.opposite) > -this.epsilon)
                {
                    combine_ = true;
                }
                else
                {
                    if (halfEdgeDistance(a_) > -this.epsilon)
                    {
                        convex_ = false;
                    }
                    combine_ = false;
                }
            }
            else
            {
                combine_ = halfEdgeDistance(a_) > -this.epsilon
                    || halfEdgeDistance(a_.opposite) > -this.epsilon;
            }

            if (combine_)
            {
                // The neighbour is absorbed: it is marked 3 and recorded first among the faces
                // whose outside vertices are handed over at the end.
                Face absorbed = a_.oppositeFace();
                Face[] t_ = this.tmpFaces;
                t_[0] = absorbed;
                absorbed.mark = 3;

                HalfEdge hedg1_ = a_.opposite;
                HalfEdge hedg2_ = a_.prev;
                HalfEdge hedg3_ = a_.next;
                HalfEdge hedg4_ = hedg1_.prev;
                HalfEdge oppNext = hedg1_.next;
                HalfEdge firstOppNext = oppNext;

                // walk back over edges shared with the absorbed face
                HalfEdge prevEdge = hedg2_;
                HalfEdge prevPrev = null;
                // The two walks extend the merge across runs of consecutive edges the faces share,
                // so all of them disappear, not just a_; the extra conditions end a walk if it
                // comes back to where it started.
                for (HalfEdge lastOppNext = null;
                    prevEdge.oppositeFace() == absorbed && prevPrev != hedg2_ && lastOppNext != firstOppNext;
                    lastOppNext = oppNext, prevEdge = prevPrev)
                {
                    prevPrev = prevEdge.prev;
                    oppNext = oppNext.next;
                }

                // walk forward over edges shared with the absorbed face
                HalfEdge nextEdge = hedg3_;
                HalfEdge oppPrev = hedg4_;
                HalfEdge lastNext = null;
                HalfEdge lastOppPrev = null;
                while (nextEdge.oppositeFace() == absorbed && lastOppPrev != hedg4_ && lastNext != hedg3_)
                {
                    oppPrev = oppPrev.prev;
                    nextEdge = nextEdge.next;
                    lastNext = nextEdge;
                    lastOppPrev = oppPrev;
                }

                // Each half-edge of the absorbed face between the shared runs now belongs to face.
                for (HalfEdge am_ = oppNext; am_ != oppPrev.next; am_ = am_.next)
                {
                    am_.face = face;
                }

                // If face's entry edge is being removed, it moves to an edge that survives.
                if (a_ == face.edg)
                {
                    face.edg = nextEdge;
                }

                // Rejoins the boundary at both ends of the removed run. Face.connect may retire
                // one more face each time, so 1 to 3 faces end up in tmpFaces: the absorbed face,
                // then each non-null result.
                Face heDiff_ = face.connect(oppPrev, nextEdge);
                if (heDiff_ != null)
                {
                    t_[1] = heDiff_;
                }
                else
                {
                    discardedCount = 1;
                }

                heDiff_ = face.connect(prevEdge, oppNext);
                if (heDiff_ != null)
                {
                    t_[discardedCount] = heDiff_;
                    discardedCount++;
                }

                // face's derived data is refreshed before reassignment, because reassignPoints
                // measures heights with face.amount.
                face.recompute();
                face.computeNormal();

                for (int index_ = 0; index_ < discardedCount; index_++)
                {
                    this.reassignPoints(t_[index_], face);
                }

                return done;
            }

            a_ = a_.next;
        }
        while (a_ != face.edg);

        // Reached only when no edge merged; a face that a neighbour judged from its own side is
        // left for the second pass.
        if (!convex_)
        {
            face.mark = 2;
        }

        done = false;

        return done;
    }

    /**
     * Appends copies of the other hull's points to this hull's and rebuilds once four or more are
     * held; with fewer, the points are only stored.
     */
    public final void copyFrom(WorldHull other)
    {
        this.hullPoints.addIterable(other.copyPoints());
        InnerArray collected = this.hullPoints;
        if (collected.size >= 4)
        {
            this.buildHull(collected);
        }
    }

    /**
     * Returns a new array of new Vector32 objects built from each hull point, so the caller may
     * reorder or grow the array without changing hullPoints.
     */
    public final InnerArray copyPoints()
    {
        InnerArray pts_ = new InnerArray();
        InnerArray hull = this.hullPoints;

        for (int i = 0; i < hull.size; i++)
        {
            Vector32 p_ = (Vector32) hull.items[i];
            pts_.add(new Vector32(p_));
        }

        return pts_;
    }

    /**
     * Returns every hull point with the largest dot product with direction; ties need exact
     * equality. For example, direction (1,0,0) over (2,0,0), (2,5,0) and (1,0,0) gives the first
     * two. It works on copies from copyPoints, and with no points the list is empty.
     */
    public final ArrayList findFarthestPoints(Vector32 direction)
    {
        ArrayList result_ = new ArrayList<>();
        InnerArray points = this.copyPoints();
        float rdot = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < points.size; i++)
        {
            Vector32 p_ = (Vector32) points.items[i];
            float dot = p_.dot(direction);

            if (dot > rdot)
            {
                result_.clear();
                result_.add(p_);
                rdot = dot;
            }
            else if (dot == rdot)
            {
                result_.add(p_);
            }
        }

        return result_;
    }

    /**
     * Moves hullPoints and centroid by offset; size stays correct because translation keeps
     * extents, but the Vertex pool and faces from the last build are not moved.
     */
    public final void translate(Vector32 offset)
    {
        InnerArray hull = this.hullPoints;

        for (int i = 0; i < hull.size; i++)
        {
            ((Vector32) hull.items[i]).add(offset);
        }

        this.centroid.add(offset);
    }

    /**
     * Triangle step of a GJK-style search: pn = −a points from a to the origin, e1 = b − a, e2 = c
     * − a, and normal = e1 × e2. It removes from inputPoints the corners that cannot be nearest
     * the origin and writes the next search direction into result. It returns null in the edge and
     * vertex cases, and the normal, turned toward the origin, in the face case.
     */
    public final Vector32 clipPoints(Vector32 a, Vector32 b,
        Vector32 c, Vector32 result)
    {
        Vector32 pn = new Vector32(a);
        pn.scale(-1);
        Vector32 e2 = new Vector32(c);
        e2.subtract(a.x, a.y, a.z);

        Vector32 e1 = new Vector32(b);
        e1.subtract(a.x, a.y, a.z);

        Vector32 normal = new Vector32(e1);
        normal.crs(e2);

        // e2Perp = normal × e2 lies in the triangle's plane, perpendicular to edge ac; a positive
        // dot with pn puts the origin beyond that edge.
        Vector32 e2Perp = new Vector32(normal);
        e2Perp.crs(e2);

        float test = e2Perp.dot(pn);
        ArrayList inputPoints = this.inputPoints;

        if (test > 0.0f)
        {
            if (e2.dot(pn) > 0.0f)
            {
                inputPoints.remove(b);
                // (e2 × pn) × e2 equals |e2|² pn − (e2·pn) e2, the part of pn perpendicular to
                // edge ac scaled by |e2|²; with e2 = (1,0,0) and pn = (2,3,0), it gives (0,3,0).
                Vector32 tempResult = new Vector32(e2);
                tempResult.crs(pn);
                tempResult.crs(e2);
                result.set(tempResult);
            }
            else if (e1.dot(pn) > 0.0f)
            {
                inputPoints.remove(c);
                Vector32 tempResult = new Vector32(e1);
                tempResult.crs(pn);
                tempResult.crs(e1);
                result.set(tempResult);
            }
            else
            {
                // Neither edge faces the origin, so only a remains and the direction is pn itself.
                inputPoints.remove(b);
                inputPoints.remove(c);

                result.set(pn);
            }

            return null;
        }

        // e1Perp = e1 × normal is the in-plane perpendicular to edge ab; a positive dot with pn
        // puts the origin beyond that edge.
        Vector32 e1Perp = new Vector32(e1);
        e1Perp.crs(normal);

        if (e1Perp.dot(pn) > 0.0f)
        {
            if (e1.dot(pn) > 0.0f)
            {
                inputPoints.remove(c);
                Vector32 tempResult = new Vector32(e1);
                tempResult.crs(pn);
                tempResult.crs(e1);
                result.set(tempResult);
            }
            else
            {
                inputPoints.remove(b);
                inputPoints.remove(c);

                result.set(pn);
            }

            return null;
        }

        // The origin lies over the face, so all three points stay and result takes whichever sign
        // of the normal faces the origin.
        if (normal.dot(pn) > 0.0f)
        {
            result.set(normal);
        }
        else
        {
            normal.scale(-1);
            result.set(normal);
        }

        return normal;
    }

    @Override
    public final String toString()
    {
        // Formats as Hull : [p0,p1,...], each point in Vector32's own text form, with no comma
        // after the last.
        String result = "Hull : [";

        for (int i = 0; i < this.hullPoints.size; ++i)
        {
            Vector32 temp = (Vector32) this.hullPoints.get(i);
            result += temp.toString() + (i == this.hullPoints.size - 1 ? "" : ",");
        }

        result += "]";

        return result;
    }
}
