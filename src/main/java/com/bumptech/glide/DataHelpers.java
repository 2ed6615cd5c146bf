/*
 * Static helpers with no shared state: JSON field reading, enum entry lists, partial sorts,
 * titles, report lines and the splitting of a mesh part into short-indexed pieces. splitMeshPart
 * walks the part's indices one primitive at a time and gives each distinct source vertex a new
 * dense number within the current piece. It then copies those vertices and the renumbered indices
 * into a new mesh that shares the source's id and attributes.
 */
package com.bumptech.glide;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import android.content.Context;

import com.talrerel.osmose.android.duvivier.R;

import enums.EnumEntryList;

import app.inner.InnerMesh;
import app.inner.MeshPart2;
import app.inner.PrimitiveKind;
import app.util.InnerArray;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers that compiled code calls: an enum's entries as an {@link EnumEntryList},
 * a sort of an array's first elements, and the app's own JSON, title, report line, deep-link and mesh
 * helpers.
 */
public final class DataHelpers {
    private DataHelpers() {
    }

    /** The string at a key of a JSON object, or null when the key is missing or null. */
    public static String jsonString(String key, JsonElement json) {
        // getJsonObject throws when json is not an object, so only the key itself may be missing
        // here.
        JsonElement value = JsonElementKt.getJsonObject(json).get(key);
        if (value == null || value instanceof JsonNull) {
            return null;
        }
        // getContent also gives numbers and booleans as text. An array or object at the key throws
        // in getJsonPrimitive.
        return JsonElementKt.getJsonPrimitive(value).getContent();
    }

    /** The entries of an enum class, from its values() array. */
    public static <E extends Enum<E>> EnumEntryList<E> p(E[] entries) {
        return new EnumEntryList<>(entries);
    }

    /** Sorts the first size elements of the array with the comparator (natural order when it is null). */
    public static <T> void J(T[] array, Comparator<? super T> comparator, int size) {
        // A size of 0 or 1 is already sorted. A size beyond the array's length throws in
        // Arrays.sort.
        if (size > 1) {
            Arrays.sort(array, 0, size, comparator);
        }
    }

    /**
     * The title to show for a name: its short form on phones when it has one, else the name.
     */
    public static String displayTitle(Context context, String name, String shortName) {
        // An empty short name counts as none, and a tablet always gets the full name.
        boolean useShortName = shortName != null && !shortName.isEmpty()
                && !context.getResources().getBoolean(R.bool.is_tablet);
        return useShortName ? shortName : name;
    }

    /** One line of a report file: the cells separated by semicolons, ended by a line break. */
    public static String reportLine(List<String> cells) {
        // Cells are joined as they are: ["a", "b"] gives "a;b\n", and an empty list gives only the
        // line break.
        return String.join(";", cells) + "\n";
    }
    /** Joins the deep-link SDK's session to the app (stand-in: see stubs/app/io/branch/referral; nothing to join). */
    public static void joinDeepLinkSession(io.branch.referral.h_2 session, Context context) {
    }

    /**
     * Adds the vertices of one part of a mesh to out as meshes of their own, with the part's indices
     * renumbered: each holds at most 32767 vertices so that its indices fit in shorts (a list of
     * triangles or lines is cut between primitives; other kinds are kept whole).
     */
    public static void splitMeshPart(InnerMesh mesh, MeshPart2 part, int stride, InnerArray out) {
        final int[] indices = part.indices;
        // group is the number of indices that must stay together: 3 for triangles, 2 for lines,
        // and the whole list for any other kind, which therefore goes into one piece. max 1 keeps
        // group positive.
        final int group = part.kind == PrimitiveKind.TRIANGLE ? 3 : part.kind == PrimitiveKind.LINE ? 2 : Math.max(indices.length, 1);
        int start = 0;
        while (start < indices.length) {
            final HashMap<Integer, Integer> remap = new HashMap<>();
            int end = start;
            // Another primitive is taken only while even all-new vertices would keep the count at
            // or below 32767. The first primitive of a piece is always taken, so every pass moves
            // forward. With triangles, a piece closes once it holds 32765 or more distinct
            // vertices.
            while (end < indices.length && (remap.size() + group <= Short.MAX_VALUE || end == start)) {
                for (int i = end; i < Math.min(end + group, indices.length); i++) {
                    if (!remap.containsKey(indices[i])) {
                        // The map's size before the put is the next free number, so new indices
                        // run 0, 1, 2 and so on in order of first use.
                        remap.put(indices[i], remap.size());
                    }
                }
                // min keeps a short last group inside the array when the index count is not a
                // multiple of group.
                end = Math.min(end + group, indices.length);
            }
            final InnerMesh piece = new InnerMesh();
            piece.id = mesh.id;
            piece.attributes = mesh.attributes;
            piece.vertices = new float[remap.size() * stride];
            for (final java.util.Map.Entry<Integer, Integer> entry : remap.entrySet()) {
                // Each vertex takes stride floats, so source vertex k starting at k * stride moves
                // to its new number times stride.
                System.arraycopy(mesh.vertices, entry.getKey() * stride, piece.vertices, entry.getValue() * stride, stride);
            }
            final MeshPart2 piecePart = new MeshPart2();
            piecePart.id = part.id;
            piecePart.kind = part.kind;
            piecePart.uvScale = part.uvScale;
            piecePart.indices = new int[end - start];
            for (int i = start; i < end; i++) {
                // Every index from start to end was entered in the map by the loop above, so the
                // lookup always finds it.
                piecePart.indices[i - start] = remap.get(indices[i]);
            }
            piece.parts = new InnerArray<>();
            piece.parts.add(piecePart);
            out.add(piece);
            start = end;
        }
    }
}
