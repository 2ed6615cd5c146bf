package app.api2;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import app.android.util.Pair2;

import app.db.ValueCollector;
import app.db.ValueMap;

import checks.Checks;

import app.android.util.CollectionUtils;
import collections.EmptyLists;

import kotlin.text.Regex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Search query shards for categories.
 */
public final class CategorySearchQueries {
    /**
     * Sequence number of the next temporary data batch.
     */
    public static int sequence = 0;

    public static final CategorySearchQueries INSTANCE = new CategorySearchQueries();
    /**
     * Closes the closed tag terms list opened by the query builder and starts the filter list; the
     * pieces only form valid JSON in the order the builder appends them.
     */
    public static final String queryPrefix = new StringBuilder(950).append(
            "]}}],\"filter\":[{\"bool\":{\"must\":[{\"type\":{\"value\":\"bm_product\"}},{\"term\":{\"is_deleted\":false}},{\"term\":{\"availability\":1}}"
    ).toString();
    public static final String tagPrefix = new StringBuilder(950).append(
            ",{\"bool\":{\"must\":[{\"term\":{\"closed_tags_id\":\""
    ).toString();
    public static final String tagSuffix = new StringBuilder(950).append(
            "\"}}]}}"
    ).toString();
    public static final String distributionFilter = new StringBuilder(950).append(
            ",{\"bool\":{\"should\":[{\"bool\":{\"must\":{\"nested\":{\"path\":\"application_distributions_data.application_distributions\",\"score_mode\":\"none\",\"query\":{\"bool\":{\"must\":[{\"term\":{\"application_distributions_data.application_distributions.distribution_id\":\"YOUR_DISTRIBUTION_ID\"}},{\"range\":{\"application_distributions_data.application_distributions.date_start\":{\"lte\":\"now/h\"}}},{\"range\":{\"application_distributions_data.application_distributions.date_end\":{\"gt\":\"now/h\"}}}]}}}},\"must_not\":[{\"exists\":{\"field\":\"date_start\"}},{\"exists\":{\"field\":\"date_end\"}}]}},{\"bool\":{\"must\":[{\"nested\":{\"path\":\"application_distributions_data.application_distributions\",\"score_mode\":\"none\",\"query\":{\"term\":{\"application_distributions_data.application_distributions.distribution_id\":\"YOUR_DISTRIBUTION_ID\"}}}},{\"exists\":{\"field\":\"date_start\"}},{\"exists\":{\"field\":\"date_end\"}},{\"range\":{\"date_start\":{\"lte\":\"now/h\"}}},{\"range\":{\"date_end\":{\"gt\":\"now/h\"}}}]}}]}}]}}]}}}"
    ).toString();

    /**
     * Guards the sequence counter.
     */
    public static final java.lang.Object lock = new java.lang.Object();

    /**
     * Get the sequence number for a category search query.
     *
     * @return The sequence number for a category search query.
     */
    public static int getSequence() {
        return sequence;
    }

    /**
     * Set the sequence number for the next category search query.
     *
     * @param sequence The sequence number for a category search query.
     */
    public static void setSequence(final int sequence) {
        CategorySearchQueries.sequence = sequence;
    }

    public static java.lang.Object getLock() {
        return lock;
    }

    /**
     * Shard a family search: one row per category of the family, then one row for the family itself.
     *
     * @param queries   The search queries.
     * @param rows      The rows to add to.
     * @param family    The family.
     * @param catalogId The catalog.
     * @param parentId  The id of the row the family belongs under.
     * @param position  The position of the family.
     */
    public static final void addFamilyRows(final CategorySearchQueries queries, final List rows, final Map family,
                                           final long catalogId, final long parentId, final long position) {
        long categoriesAt;
        final ValueMap familyStructure;
        boolean tagIsTheOnlyShard;
        final Pair2 familyTag;
        final String familyId;
        final Long tagId;
        final String familyName, familyImage;

        categoriesAt = 0;
        familyStructure = new ValueMap(family, false);
        tagIsTheOnlyShard = true;
        familyTag = parseTagId(familyStructure);
        familyId = familyTag.first == null ? null : String.valueOf(familyTag.first);
        tagId = (Long) familyTag.second;
        familyName = familyStructure.getStringOrNull("familyName");
        familyImage = familyStructure.getStringOrNull("picto");

        // A family whose id comes back null fails here, before any row is added.
        Checks.checkNotNull(tagId);
        final long familyTagId;
        familyTagId = tagId;

        /*
         * Shard by category.
         */
        if (familyStructure.values.containsKey("categories")) {
            // A family that has a categories key is not the only shard, even when the list is
            // empty.
            tagIsTheOnlyShard = false;

            for (final Map categoryRaw : (List<Map>) familyStructure.getList("categories")) {
                final long position2;
                final ValueMap category;
                final String categoryTagIdsPrefix;
                final Pair2 categoryTag;
                final String categoryTagIds;
                final Long tagId2;
                final String categoryName;
                final LinkedHashSet linkedHashSet;
                final String s4;

                position2 = categoriesAt;
                category = new ValueMap(categoryRaw, false);
                categoryTagIdsPrefix = null;
                categoryTag = parseTagId(category);
                categoryTagIds = joinIds(categoryTagIdsPrefix, (Long) categoryTag.first);
                tagId2 = (Long) categoryTag.second;
                categoryName = category.getStringOrNull("categoryName");
                final String s5;
                // Categories with child categories store every leaf tag path joined by ':';
                // otherwise only their own tag path.
                s4 = (collectTags(linkedHashSet = new LinkedHashSet<>(), category, categoryTagIds) ? CollectionUtils.join(linkedHashSet, ":", null, null, 0, null, null, 62, null) : categoryTagIds);
                Checks.checkNotNull(tagId2);
                s5 = null;
                // Category rows sit under the family id, carry the name twice and no picto, and
                // are not family rows.
                rows.add(newRawRow(tagId2, familyTagId, catalogId, position2, familyId, s4, categoryName, categoryName, s5, false, true));
                ++categoriesAt;
            }
        }

        /*
         * Shard by the family itself.
         */
        rows.add(newRawRow(tagId, parentId, catalogId, position, familyId, null, familyName, familyName, familyImage, true, tagIsTheOnlyShard));
    }

    /**
     * Parse a tagId from a family structure.
     *
     * @param map The structure of the family.
     * @return The tag ID, or null when missing or not a number, and the row id of the structure.
     */
    public static Pair2 parseTagId(final ValueMap map) {
        final Map values = map.values;
        Long tagId = null;
        final String marketingTagId;
        // A tag key wins over a tags key; only the first entry of tags is used.
        if (values.containsKey("tag")) {
            marketingTagId = map.getStringOrNull("tag");
        } else if (values.containsKey("tags")) {
            final List tags;
            marketingTagId = (!(tags = map.getArray("tags")).isEmpty() ? (String) tags.get(0) : null);
        } else {
            marketingTagId = null;
        }

        if (marketingTagId != null) {
            final List parts = new Regex(";").split(marketingTagId, 0);
            // Drop the trailing empty parts.
            List tagParts = EmptyLists.INSTANCE;
            if (!parts.isEmpty()) {
                final ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                    if (((String) iterator.previous()).length() != 0) {
                        tagParts = CollectionUtils.take(parts, iterator.nextIndex() + 1);
                        break;
                    }
                }
            }
            // Only the part before the first ';' is parsed; a part that is not a number leaves the
            // tag null.
            final String tagIdString = tagParts.isEmpty() ? null : ((String[]) tagParts.toArray(new String[0]))[0];
            try {
                tagId = Long.parseLong(tagIdString);
            } catch (final Exception e) {
            }
        }

        return new Pair2(tagId, app.android.util.CollectionUtils.timestampOfMap(System.currentTimeMillis(), map));
    }

    /**
     * Collect the tag paths of the leaf categories.
     *
     * @param childTagIds The tag paths found so far.
     * @param category    The category structure.
     * @param parentTags  The tag path of the category.
     * @return Whether the category has child categories.
     */
    public static boolean collectTags(
            final LinkedHashSet childTagIds, final ValueMap category, final String parentTags
    ) {
        boolean result;
        final List<Map> categories;
        result = false;
        if (category.values.containsKey("categories")) {
            categories = category.getList("categories");

            for (Map mapResult : categories) {
                final ValueMap children;
                final String baseTags, currentTags;
                children = new ValueMap(mapResult, false);
                baseTags = parentTags;
                // A child with no parsable tag keeps the parent path unchanged.
                currentTags = joinIds(baseTags, (Long) parseTagId(children).first);
                // Only categories without children add their path, so for child 7 below parent
                // path "2" the set gets "7;2".
                if (!collectTags(childTagIds, children, currentTags)) {
                    Checks.checkNotNull(currentTags);
                    childTagIds.add(currentTags);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Join tags with a tag ID.
     *
     * @param target The tags.
     * @param offset The tag ID.
     * @return The joined tags.
     */
    public static String joinIds(final String target, final Long offset) {
        String str;
        str = null;
        if (offset != null) {
            str = offset.toString();
        }

        // The new id goes first: joining "2" with 7 gives "7;2"; a null id returns the path, and a
        // null path returns the id or null.
        return target != null ? (str != null ? AdapterHelpers.concatThree(40, str, ";", target) : target) : str;
    }

    public static ValueCollector newRawRow(
            final long raw_long_1,
            final Long raw_long_2,
            final long raw_long_3,
            final long raw_long_4,
            final String raw_string_1,
            final String raw_string_2,
            final String raw_string_3,
            final String raw_string_4,
            final String raw_string_5,
            final boolean raw_boolean_1,
            final boolean raw_boolean_2
    ) {
        final ValueCollector rv;
        rv = new ValueCollector();

        final Map l;
        l = rv.longs;

        l.put("raw_long_1", raw_long_1);
        l.put("raw_long_2", raw_long_2);
        l.put("raw_long_3", raw_long_3);
        l.put("raw_long_4", raw_long_4);
        rv.putString("raw_string_1", raw_string_1);
        rv.putString("raw_string_2", raw_string_2);
        rv.putString("raw_string_3", raw_string_3);
        rv.putString("raw_string_4", raw_string_4);
        rv.putString("raw_string_5", raw_string_5);

        final Map b;
        b = rv.booleans;

        b.put("raw_boolean_1", raw_boolean_1);
        b.put("raw_boolean_2", raw_boolean_2);

        return rv;
    }

    /**
     * Creates a row of temporary raw data.
     */
    public static final ValueCollector createRow(
            final CategorySearchQueries queries,
            final long raw_long_1,
            final Long raw_long_2,
            final long raw_long_3,
            final long raw_long_4,
            final String raw_string_1,
            final String raw_string_2,
            final String raw_string_3,
            final String raw_string_4,
            final String raw_string_5,
            final boolean raw_boolean_1,
            final boolean raw_boolean_2
    ) {
        return newRawRow(raw_long_1, raw_long_2, raw_long_3, raw_long_4, raw_string_1, raw_string_2, raw_string_3,
                raw_string_4, raw_string_5, raw_boolean_1, raw_boolean_2);
    }

    /**
     * Create an aggregate categories search.
     *
     * @param queries The search queries.
     * @param type    A closed tag the furnitures must also carry, if any.
     * @param url     The closed tag ids, any of which the furnitures may carry.
     * @return The search query.
     */
    public static final String buildQuery(final CategorySearchQueries queries, final String type, final String... url) {
        final StringBuilder builder;
        int index;

        builder = new StringBuilder(1100);
        index = 0;

        // Each id becomes a quoted term, with commas only between them; no ids give an empty list.
        builder.append("{\"query\":{\"bool\":{\"must\":[{\"terms\":{\"closed_tags_id\":[");
        for (final String id : url) {
            builder.append('\"').append(id).append('\"');

            ++index;
            if (index < url.length) {
                builder.append(',');
            }
        }
        builder.append(queryPrefix);

        // The extra tag clause is left out when the tag is null or empty.
        if (type != null && type.length() > 0) {
            builder.append(tagPrefix).append(type).append(tagSuffix);
        }

        builder.append(distributionFilter);

        return builder.toString();
    }
}
