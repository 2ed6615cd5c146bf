/*
 * Collects the conditions of a WHERE clause and renders them with appendWhere. Plain conditions
 * and IN conditions are each split into AND and OR lists, alongside nested WhereClause subqueries.
 * Each plain entry stores its operator and a pair of "qualifier.field" and an already formatted
 * SQL value, and a null value renders as IS NULL. The constructor flag fixes which plain list the
 * add methods fill. Callers reach the IN lists and the subqueries only through currentInConditions
 * and subQueries. appendWhere writes into the caller's builder and returns whether a WHERE has
 * been emitted, so several clauses can be chained.
 */
package app.db

import androidx.core.util.Pair
import app.db.SqlUtils.appendColumnName
import app.db.SqlUtils.appendValues
import app.db.SqlUtils.likeValue
import app.db.SqlUtils.quote

class WhereClause(or: Boolean) {

    private val _andConditions = ArrayList<Pair<ComparisonOperator, Pair<String, String?>>>()
    private val _orConditions = ArrayList<Pair<ComparisonOperator, Pair<String, String?>>>()


    /**
     * Each entry's iterable is rendered as an IN list, and appendWhere never reads the stored
     * operator.
     */
    private val _andInConditions = ArrayList<Pair<ComparisonOperator, Pair<String, Iterable<*>?>>>()
    private val _orInConditions = ArrayList<Pair<ComparisonOperator, Pair<String, Iterable<*>?>>>()

    private val _subQueries = ArrayList<WhereClause>()
    val subQueries: ArrayList<WhereClause> get() = _subQueries


    /**
     * Chosen once at construction, so every later add goes to the same side.
     */
    private val currentConditions = if (or) _orConditions else _andConditions
    val currentInConditions = if (or) _orInConditions else _andInConditions

    /** The list that the add methods fill (OR or AND, as the flag chose). */
    @JvmField
    val clauses = currentConditions

    /** The form that the Java tables call; the second argument is unused. */
    constructor(or: Boolean, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(or)

    /**
     * needsWhere says a WHERE was already written, and needsOr then picks " OR (" over " AND (".
     * If every list is empty, nothing is written and needsWhere is returned unchanged. For
     * example, AND conditions A and B plus OR condition C, with needsWhere false, give " WHERE (A
     * AND B AND (C))".
     */
    fun appendWhere(query: StringBuilder, needsWhere: Boolean, needsOr: Boolean): Boolean {

        var didReceiveWhereClause = needsWhere

        if (_andConditions.isNotEmpty() || _orConditions.isNotEmpty() || _andInConditions.isNotEmpty() || _orInConditions.isNotEmpty() || _subQueries.isNotEmpty()) {

            //append WHERE|AND|OR+(
            query.append(
                    if (needsWhere)
                        if (needsOr) " OR (" else " AND ("
                    else " WHERE (")

            // This opening parenthesis is closed just before the subqueries are appended, so they
            // are joined to the group as a whole.
            query.append(if (_subQueries.isNotEmpty()) "(" else "")

            //fill AND conditions
            val andIterator = _andConditions.iterator()
            andIterator.forEach {
                val condition = it
                it.second.let {
                    // A null value ignores the operator and writes "column IS NULL ".
                    if (it.second == null) {
                        query.append(it.first)
                        query.append(" IS NULL ")
                    } else {
                        query.append(it.first)
                        query.append(condition.first)
                        query.append(it.second)
                    }
                }
                // Asking the same iterator puts the separator between entries only, never after
                // the last one.
                if (andIterator.hasNext()) {
                    query.append(" AND ")
                }
            }

            // AND conditions come first, then OR conditions, joined by AND, with the OR group
            // parenthesized: "a AND b AND (c OR d)".
            if (_andConditions.isNotEmpty() && _orConditions.isNotEmpty()) {
                query.append(" AND (")
            }


            //fill OR conditions
            val orIterator = _orConditions.iterator()
            orIterator.forEach {
                val condition = it
                it.second.let {
                    if (it.second == null) {
                        query.append(it.first)
                        query.append(" IS NULL ")
                    } else {
                        query.append(it.first)
                        query.append(condition.first)
                        query.append(it.second)
                    }
                }
                if (orIterator.hasNext()) {
                    query.append(" OR ")
                }
            }
            if (_andConditions.isNotEmpty() && _orConditions.isNotEmpty()) {
                query.append(")")
            }




            // The AND IN group is joined with " AND " when there are no OR plain conditions, and
            // with " OR " otherwise.
            if ((_andConditions.isNotEmpty() || _orConditions.isNotEmpty()) && _andInConditions.isNotEmpty()) {
                query.append(if (_orConditions.isEmpty()) " AND " else " OR ")
            }


            //fill AND In Conditions
            val andInIterator = _andInConditions.iterator()
            andInIterator.forEach {
                it.second.let {
                    if (it.second == null) {
                        query.append(it.first)
                        query.append(" IS NULL ")
                    } else {
                        query.append(it.first)
                        query.append(" IN(")
                        // Rendered by joinValues: nulls are skipped, numbers go in bare and
                        // everything else is quoted.
                        query.appendValues(it.second!!)
                        query.append(")")
                    }
                }
                if (andInIterator.hasNext()) {
                    query.append(" AND ")
                }
            }



            // The OR IN group is joined with " OR " when OR plain conditions exist, and with " AND
            // " otherwise.
            if ((_andConditions.isNotEmpty() || _orConditions.isNotEmpty() || _andInConditions.isNotEmpty()) && _orInConditions.isNotEmpty()) {
                query.append(if (_orConditions.isNotEmpty()) " OR " else " AND ")
            }


            //fill OR In Conditions
            val orInIterator = _orInConditions.iterator()
            orInIterator.forEach {
                it.second.let {
                    if (it.second == null) {
                        query.append(it.first)
                        query.append(" IS NULL ")
                    } else {
                        query.append(it.first)
                        query.append(" IN(")
                        query.appendValues(it.second!!)
                        query.append(")")
                    }
                }
                if (orInIterator.hasNext()) {
                    query.append(" OR ")
                }
            }


            //merge sub-builder
            if (_subQueries.isNotEmpty()) {
                //close append+(
                query.append(")")
                // Each subquery is called with needsWhere and needsOr both true, so each one is
                // added as " OR (...)".
                _subQueries.iterator().forEach {

                    val iterator = it
                    iterator.appendWhere(query, true, true)
                }
            }

            // Set only once something has been written, so the caller knows a WHERE now exists.
            didReceiveWhereClause = true
            //end where one
            query.append(")")
        }


        return didReceiveWhereClause
    }

    /**
     * The column is always "qualifier.numeric_value". 2.5f becomes "2.5", and null gives IS NULL.
     */
    fun addNumericCondition(fieldQualifier: String, operator: ComparisonOperator, value: Float?) {
        addCondition(currentConditions, fieldQualifier, "numeric_value", operator, value?.toString())
    }

    fun addBooleanCondition(fieldName: String, value: Boolean?) {
        //booleans are stored as 1 or 0
        val vo =  if (value == null) null else if (value) 1L else 0L
        // The qualifier is always "structures", and a null Boolean yields IS NULL.
        addCondition(currentConditions, "structures", fieldName, ComparisonOperator.EQUAL, vo?.toString())
    }

    /**
     * With LIKE, "ab" becomes '%ab%'. Any other operator gets just the quoted 'ab'.
     */
    fun addStringCondition(fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String) {
        // all string are quoted

        val vo = if (operator == ComparisonOperator.LIKE) value.likeValue() else value.quote()
        addCondition(currentConditions, fieldQualifier, fieldName, operator, vo)
    }


    fun addCondition(list: ArrayList<Pair<ComparisonOperator, Pair<String, String?>>>, fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String?) {
        // The qualified column name is built here, once, and stored as a string.
        list.add(Pair(operator, Pair(StringBuilder(16).appendColumnName(fieldQualifier, fieldName).toString(), value)))
    }

    //match like string
    fun addLikeCondition(fieldQualifier: String, fieldName: String, value: String?) {
        // A null value stays null through likeValue, so it renders IS NULL rather than a LIKE.
        addCondition(currentConditions, fieldQualifier, fieldName, ComparisonOperator.LIKE, value.likeValue())
    }

    //every space-separated word of value must be contained in the field
    fun addLikeAnyCondition(fieldQualifier: String, fieldName: String, value: String) {
        // Always writes to the AND list, whatever the constructor flag. "red car" adds '%red%' and
        // '%car%', and trailing empty pieces are dropped.
        value.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { addCondition(_andConditions, fieldQualifier, fieldName, ComparisonOperator.LIKE, it.likeValue()) }
    }


}
