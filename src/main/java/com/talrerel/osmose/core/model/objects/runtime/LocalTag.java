package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.interfaces.Tag;

import app.android.util.CollectionUtils;

/**
 * Class used to manipulate tags locally.
 */
public class LocalTag implements Tag, Comparable<LocalTag> {

    /**
     * categories possible
     */
    public enum ProjectTagCategory {
        /**
         * Values are the database representations of each category, held in dbValue.
         */
        CUSTOMER_NAME("customer_name"),
        USER_LOGIN("user_login"),
        CUSTOM("custom");

        /**
         * Database representation of the category.
         */
        public final String dbValue;

        ProjectTagCategory(String dbValue) {
            this.dbValue = dbValue;
        }
    }

    private final String tagCategory;
    /**
     * -1 marks a tag not yet stored; the label-only constructor passes it explicitly.
     */
    private long id = -1;

    private String name = null;

    /**
     * Builder with label.
     *
     * @param label    Name of tag.
     * @param category Category of tag.
     */
    public LocalTag(final String label, final String category) {
        this(-1, label, category);
    }

    public final String category() {
        return tagCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalTag tag1 = (LocalTag) o;
        // Identity covers id, category and name together, so a tag whose id is set later stops
        // equalling its unsaved copy.
        if (id != tag1.id()) return false;
        if (!CollectionUtils.equal(tagCategory, tag1.tagCategory)) return false;
        if (!CollectionUtils.equal(name, tag1.name)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping equal tags in the same hash
        // bucket.
        int result = 0;
        result = CollectionUtils.hash(result, id);
        result = CollectionUtils.hash(result, tagCategory); // Nullable.
        result = CollectionUtils.hash(result, name); // Nullable.
        return result;
    }

    @Override
    public final long id() {
        return id;
    }

    @Override
    public final String name() {
        return name;
    }

    /**
     * Set the id.
     *
     * @param id New tag id.
     */
    public final void setId(final long id) {
        this.id = id;
    }

    /**
     * Set the name.
     *
     * @param name New tag name.
     */
    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * Builder with id.
     *
     * @param fId        Id of tag.
     * @param label      Name of tag.
     * @param fCategory Category of tag.
     */
    public LocalTag(final long fId, final String label, final String fCategory) {
        id = fId;
        tagCategory = fCategory;
        name = label;
    }

    @Override
    public int compareTo(LocalTag rhs) {
        int result = 0;
        // Orders by category, then name, then id, so tags with identical text still get a stable
        // order by id.
        result = CollectionUtils.compareStrings(tagCategory, rhs.tagCategory);
        if (result == 0) result = CollectionUtils.compareStrings(name, rhs.name);
        if (result == 0) result = CollectionUtils.compareNullable(id, rhs.id);
        return result;
    }
}
