package db.queries;

/**
 * A cache table of categories (of furnitures, shades or accessories).
 */
public interface CategoryQueries {
}
