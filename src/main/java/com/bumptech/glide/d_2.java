package com.bumptech.glide;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObjectBuilder;
import android.content.Context;

import com.talrerel.osmose.android.duvivier.R;

import enums.EnumEntryList;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Array and enum helpers of the Kotlin standard library, as compiled code calls them.
 */
public final class d_2 {
    private d_2() {
    }

    /** The string at a key of a JSON object, or null when the key is missing or null. */
    public static String c(String key, JsonElement json) {
        JsonElement value = JsonElementKt.getJsonObject(json).get(key);
        if (value == null || value instanceof JsonNull) {
            return null;
        }
        return JsonElementKt.getJsonPrimitive(value).getContent();
    }

    /** Puts a number at a key of a JSON object being built (a null number puts JSON null). */
    public static void O(JsonObjectBuilder json, String key, BigDecimal value) {
        JsonElementBuildersKt.put(json, key, value);
    }

    /** The entries of an enum class, from its values() array. */
    public static <E extends Enum<E>> EnumEntryList<E> p(E[] entries) {
        return new EnumEntryList<>(entries);
    }

    /** Sorts the whole array with the comparator. */
    public static <T> void J(T[] array, Comparator<? super T> comparator) {
        if (array.length > 1) {
            Arrays.sort(array, comparator);
        }
    }

    /** Sorts the first size elements of the array with the comparator. */
    public static <T> void J(T[] array, Comparator<? super T> comparator, int size) {
        if (size > 1) {
            Arrays.sort(array, 0, size, comparator);
        }
    }

    /**
     * The title to show for a name: its short form on phones when it has one, else the name.
     */
    public static String Y(Context context, String name, String shortName) {
        boolean useShortName = shortName != null && !shortName.isEmpty()
                && !context.getResources().getBoolean(R.bool.is_tablet);
        return useShortName ? shortName : name;
    }

    /** One line of a report file: the cells separated by semicolons, ended by a line break. */
    public static String h(List<String> cells) {
        return String.join(";", cells) + "\n";
    }
    /** Joins the deep-link SDK's session to the app (stand-in: see stubs/app/io/branch/referral; nothing to join). */
    public static void D(io.branch.referral.h_2 session, Context context) {
    }
}
