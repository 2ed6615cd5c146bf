/*
 * Plain CREATE INDEX statements without IF NOT EXISTS, so each must run once per database, after
 * its table exists. Index names share one namespace in the schema.
 */
package sql;

/**
 * Index statements run after their tables are created in the cache database, for the columns that
 * the queries join and filter on.
 */
public final class SqlStatements {
    public static final String INDEX =
            "CREATE INDEX option_items_furniture_reference_idx ON option_items(furniture_reference ASC)";
    public static final String accessoriesSql =
            "CREATE INDEX accessories_catalog_id_idx ON accessories(catalog_id ASC)";
    public static final String configChoiceSearchSql =
            "CREATE INDEX accessories_cc_search_id_idx ON accessories_cc_search(_id ASC)";
    public static final String SHADES_STATEMENT =
            "CREATE INDEX shades_catalog_id_idx ON shades(catalog_id ASC)";
    public static final String SHADES_CC_SEARCH_STATEMENT =
            "CREATE INDEX shades_cc_search_id_idx ON shades_cc_search(_id ASC)";

    /**
     * Holds only constants; the class is never instantiated.
     */
    private SqlStatements() {
    }
}
