/*
 * Builds SELECT text and checks what WhereClause appends. An empty clause appends nothing and
 * returns false. Text values are quoted, with inner quotes doubled. A LIKE search splits its text
 * on spaces into one pattern per word. The needsWhere flag picks the joining keyword.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Search and filters: the WHERE part that the catalog's queries are built with. */
public class WhereClauseTest {

    private static String where(WhereClause clause, boolean needsWhere) {
        StringBuilder query = new StringBuilder("SELECT * FROM furniture f");
        // As the tests show, needsWhere false starts the condition with " WHERE (" and true
        // continues it with " AND (".
        clause.appendWhere(query, needsWhere, false);
        return query.toString();
    }

    @Test
    public void anEmptyClauseWritesNothing() {
        StringBuilder query = new StringBuilder("SELECT * FROM furniture f");
        // The false return is what tells the caller that no condition was written.
        assertFalse(new WhereClause(false).appendWhere(query, false, false));
        assertEquals("SELECT * FROM furniture f", query.toString());
    }

    @Test
    public void textIsQuotedAndItsQuotesDoubled() {
        WhereClause clause = new WhereClause(false);
        clause.addStringCondition("f", "name", ComparisonOperator.EQUAL, "O'Neil");
        String sql = where(clause, false);
        // O'Neil becomes 'O''Neil', so the quote stays inside the literal.
        assertTrue(sql, sql.contains("f.name='O''Neil'"));
        assertTrue(sql, sql.startsWith("SELECT * FROM furniture f WHERE ("));
    }

    @Test
    public void searchWordsEachMatchSomewhereInTheField() {
        WhereClause clause = new WhereClause(false);
        clause.addLikeAnyCondition("f", "name", "oak table");
        String sql = where(clause, true);
        // Only the presence of both word patterns is checked, not the operator that joins them.
        assertTrue(sql, sql.startsWith("SELECT * FROM furniture f AND ("));
        assertTrue(sql, sql.contains("f.name LIKE '%oak%'"));
        assertTrue(sql, sql.contains("f.name LIKE '%table%'"));
    }
}
