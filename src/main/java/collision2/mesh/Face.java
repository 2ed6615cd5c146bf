/*
 * Represents one face of an incrementally built convex hull as a ring of half-edges linked both
 * ways, with a cached plane used to test which points lie outside. The plane, centroid, area and
 * vertex count are all derived from the ring and go stale when it is relinked, as connect does,
 * until recompute, computeNormal or recomputeEdges runs again. The mark and next fields let faces
 * sit in lists and be flagged as deleted without being removed.
 */
package collision2.mesh;

import vector.Vector32;

/**
 * A face of the convex hull being built: a loop of half-edges with its plane (normal and offset),
 * centroid and area. Mark 1 is a face on the hull, 2 a face found not convex, 3 a face removed.
 */
public class Face {
    public static final int VISIBLE = 1;
    public static final int NON_CONVEX = 2;
    public static final int DELETED = 3;

    /** First half-edge of the face's loop. */
    public HalfEdge edg;
    public final Vector32 normal = new Vector32();
    public final Vector32 centroid = new Vector32();
    public float area;
    /** Distance of the face's plane from the origin along the normal. */
    public float offset;
    /** Number of vertices of the face. */
    public int count;
    public int mark = VISIBLE;
    /** First of the points that lie outside this face. */
    public Vertex externalPoint;
    /** Next face in a face list. */
    public Face next;

    /** The triangle v0, v1, v2; a tiny area is made up for by a sturdier normal. */
    public static Face create(final Vertex v0, final Vertex v1, final Vertex v2, final float minArea) {
        final Face face = new Face();
        final HalfEdge he0 = new HalfEdge(v0, face);
        final HalfEdge he1 = new HalfEdge(v1, face);
        final HalfEdge he2 = new HalfEdge(v2, face);
        // Links the three half-edges into a ring both ways, so getEdge(1) is he1 and getEdge(-1)
        // is he2.
        he0.prev = he2;
        he0.next = he1;
        he1.prev = he0;
        he1.next = he2;
        he2.prev = he1;
        he2.next = he0;
        face.edg = he0;
        face.recomputeEdges(minArea);
        return face;
    }

    /** The i-th half-edge from the first, going back for a negative i. */
    public HalfEdge getEdge(int i) {
        // Steps forward i times, or back by -i times; for a triangle, getEdge(3) and getEdge(-3)
        // both return edg.
        HalfEdge he = edg;
        while (i > 0) {
            he = he.next;
            i--;
        }
        while (i < 0) {
            he = he.prev;
            i++;
        }
        return he;
    }

    /** Signed distance of the point above the face's plane. */
    public float amount(final Vector32 p) {
        // A positive value puts the point on the normal's side: a normal of (0,0,1) with offset 2
        // gives 1 for a point at z = 3.
        return normal.x * p.x + normal.y * p.y + normal.z * p.z - offset;
    }

    /**
     * Divides by count, which computeRawNormal sets, so it must run after that; the vertices
     * (0,0,0), (2,0,0) and (0,2,0) give (2/3, 2/3, 0).
     */
    private void computeCentroid() {
        centroid.setZero();
        HalfEdge he = edg;
        do {
            centroid.add(he.vertex.value);
            he = he.next;
        } while (he != edg);
        centroid.scale(1.0F / count);
    }

    /** Normal and area from the face's loop (Newell's sum of the fan's cross products). */
    private void computeRawNormal() {
        // Adds the cross product of each pair of consecutive spokes from the first vertex; count
        // starts at 2 for the first two vertices and gains one for each further vertex.
        HalfEdge he1 = edg.next;
        HalfEdge he2 = he1.next;
        final Vector32 p0 = edg.vertex.value;
        Vector32 p2 = he1.vertex.value;
        float d2x = p2.x - p0.x;
        float d2y = p2.y - p0.y;
        float d2z = p2.z - p0.z;
        normal.setZero();
        count = 2;
        while (he2 != edg) {
            final float d1x = d2x;
            final float d1y = d2y;
            final float d1z = d2z;
            p2 = he2.vertex.value;
            d2x = p2.x - p0.x;
            d2y = p2.y - p0.y;
            d2z = p2.z - p0.z;
            normal.x += d1y * d2z - d1z * d2y;
            normal.y += d1z * d2x - d1x * d2z;
            normal.z += d1x * d2y - d1y * d2x;
            he1 = he2;
            he2 = he2.next;
            count++;
        }
        // area holds the length of the summed cross products, which is twice the polygon's area:
        // the triangle (0,0,0), (1,0,0), (0,1,0) gives 1. A zero length leaves the normal as a
        // zero vector.
        area = normal.length();
        if (area != 0.0F) {
            normal.scale(1.0F / area);
        }
    }

    /** Recomputes the plane's normal and offset from the current loop. */
    public void computeNormal() {
        computeRawNormal();
        // Reuses the stored centroid, so the ring must not have changed since the centroid was
        // last computed.
        offset = normal.dot(centroid);
    }

    /** Recomputes normal, centroid and offset after the loop changed. */
    public void recompute() {
        computeRawNormal();
        computeCentroid();
        offset = normal.dot(centroid);
    }

    /**
     * Like recompute; for a face smaller than minArea the normal loses its part along the longest
     * edge, which a thin face gets wrong most.
     */
    public void recomputeEdges(final float minArea) {
        computeRawNormal();
        // The threshold is compared with the doubled area held in area.
        if (area < minArea) {
            HalfEdge longest = null;
            float longestSquared = 0.0F;
            HalfEdge he = edg;
            do {
                // If every edge has length zero, longest stays null and the correction is skipped.
                final float lengthSquared = he.lengthSquared();
                if (lengthSquared > longestSquared) {
                    longest = he;
                    longestSquared = lengthSquared;
                }
                he = he.next;
            } while (he != edg);
            if (longest != null) {
                final Vector32 head = longest.vertex.value;
                final Vector32 tail = longest.getTail().value;
                final float length = (float) Math.sqrt(longestSquared);
                final float ux = (head.x - tail.x) / length;
                final float uy = (head.y - tail.y) / length;
                final float uz = (head.z - tail.z) / length;
                // Subtracting dot times the unit edge direction makes the normal perpendicular to
                // that edge: a normal of (0.6, 0.8, 0) with an edge along x becomes (0, 0.8, 0),
                // and then (0, 1, 0) after normalizing.
                final float dot = normal.x * ux + normal.y * uy + normal.z * uz;
                normal.x -= dot * ux;
                normal.y -= dot * uy;
                normal.z -= dot * uz;
                normal.normalize();
            }
        }
        computeCentroid();
        offset = normal.dot(centroid);
    }

    /**
     * Joins hedgePrev to hedge after a merge. When both border the same neighbour, the edge
     * between them is redundant: the neighbour loses it too, and a neighbour left as a mere
     * triangle is removed and handed back.
     */
    public Face connect(final HalfEdge hedgePrev, final HalfEdge hedge) {
        Face discarded = null;
        // hedgePrev and hedge are consecutive in this face's ring; when both border the same
        // neighbour, that neighbour's matching pair of edges is joined as well.
        if (hedgePrev.oppositeFace() == hedge.oppositeFace()) {
            final Face oppFace = hedge.oppositeFace();
            final HalfEdge hedgeOpp;
            // edg is moved off hedgePrev first, because hedgePrev leaves the ring below.
            if (hedgePrev == edg) {
                edg = hedge;
            }
            // A triangle neighbour would be left with only two edges, so it is marked deleted, and
            // the twin of its remaining edge becomes hedge's new opposite.
            if (oppFace.count == 3) {
                hedgeOpp = hedge.opposite.prev.opposite;
                oppFace.mark = DELETED;
                discarded = oppFace;
            } else {
                // Otherwise, the neighbour's edge just before hedgeOpp is unlinked, with the
                // neighbour's edg moved off it first.
                hedgeOpp = hedge.opposite.next;
                if (oppFace.edg == hedgeOpp.prev) {
                    oppFace.edg = hedgeOpp;
                }
                hedgeOpp.prev = hedgeOpp.prev.prev;
                hedgeOpp.prev.next = hedgeOpp;
            }
            // Unlinks hedgePrev from this face; this face's count and plane are not refreshed
            // here.
            hedge.prev = hedgePrev.prev;
            hedge.prev.next = hedge;
            hedge.opposite = hedgeOpp;
            hedgeOpp.opposite = hedge;
            // Refreshes the neighbour's count, plane and centroid after its ring changed.
            oppFace.recompute();
        } else {
            // When the neighbours differ, the two edges are simply linked.
            hedgePrev.next = hedge;
            hedge.prev = hedgePrev;
        }
        // Null unless a triangle neighbour was marked deleted above.
        return discarded;
    }
}
