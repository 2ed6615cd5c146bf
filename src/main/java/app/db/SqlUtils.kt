/*
 * Builds SQL text by appending to StringBuilders: qualified column names, quoted literals,
 * comma-separated value lists, and comparison or IS NULL conditions. It also has small factories
 * that return finished clause strings. appendCondition does the shared work for the WHERE helpers
 * and the equals clauses. Values passed to it must already be SQL text, made with quote or
 * likeValue, while joinValues quotes list elements itself. The object holds no state, and several
 * functions exist as both an extension and a plain form under distinct JVM names for Java callers.
 */
package app.db

object SqlUtils {

    fun StringBuilder.appendValues(c: Iterable<Any?>): StringBuilder {
        joinValues(this, c)
        return this
    }

    /**
     * Writes " AND " or " WHERE " and then the condition, without the "OR column IS NULL"
     * alternative.
     */
    fun appendWhereCondition(sb: StringBuilder, fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String?, useAnd: Boolean) {
        sb.append(if (useAnd) " AND " else " WHERE ")
        appendCondition(sb, fieldQualifier, fieldName, operator, value, false)
    }

    /** appendWhereNullableCondition called on the helper (QueryBuilder.helper) from the Java queries. */
    @JvmStatic
    fun SqlUtils.appendWhereNullableCondition(sb: StringBuilder, fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String?, useAnd: Boolean) =
        appendWhereNullableCondition(sb, fieldQualifier, fieldName, operator, value, useAnd)

    @JvmStatic
    fun appendWhereNullableCondition(sb: StringBuilder, fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String?, useAnd: Boolean) {
        sb.append(if (useAnd) " AND " else " WHERE ")
        appendCondition(sb, fieldQualifier, fieldName, operator, value, true)
    }


    fun StringBuilder.appendColumnName(fieldQualifier: String, fieldName: String): StringBuilder {
        appendQualifiedName(fieldQualifier, fieldName)
        return this
    }

    /**
     * A null value gives "q.f IS NULL" and ignores the operator. Otherwise it writes the column,
     * the operator's text and the value as given. With useAnyNullValue, 5 becomes "(q.f<op>5 OR
     * q.f IS NULL )".
     */
    fun appendCondition(sb: StringBuilder, fieldQualifier: String, fieldName: String, operator: ComparisonOperator, value: String?, useAnyNullValue: Boolean) {
        if (value == null) {
            sb.appendQualifiedName(fieldQualifier, fieldName)
            sb.append(" IS NULL")
        } else {
            if (useAnyNullValue)
                sb.append("(")
            sb.appendQualifiedName(fieldQualifier, fieldName)
            sb.append(operator.operator)
            sb.append(value)
            if (useAnyNullValue) {
                sb.append(" OR ")
                sb.appendQualifiedName(fieldQualifier, fieldName)
                sb.append(" IS NULL ")
                sb.append(")")
            }
        }
    }


    //region support extension function

    // null elements are skipped, numbers are written as-is, everything else is quoted
    fun joinValues(buffer: StringBuilder, values: Iterable<Any?>) {
        val iterator = values.iterator()
        var written = 0

        // Null elements are skipped, and the separator is written before every element after the
        // first one written, so [1, null] yields "1".
        for (element in iterator) {
            when (element) {
                is Any -> {
                    // Post-increment: the first written element sees 0, so it gets no comma.
                    if (written++ > 0) {
                        buffer.append(",")
                    }
                    if (element is Number) {
                        buffer.append(element.toString())
                    } 
                    else {
                        val text: String = element.toString()
                        buffer.append(text.quote())
                    }
                }
            }
        }
    }

    /**
     * An extension and a plain function that both take a StringBuilder first compile to the same
     * JVM signature, so each plain form needs its own JVM name.
     */
    @JvmName("appendColumnNameTo")
    fun appendColumnName(sb: StringBuilder, fieldQualifier: String, fieldName: String): StringBuilder =
        sb.appendColumnName(fieldQualifier, fieldName)

    @JvmName("appendValuesTo")
    fun appendValues(sb: StringBuilder, values: Iterable<Any?>): StringBuilder = sb.appendValues(values)

    @JvmName("quoteValue")
    fun quote(value: String?): String? = value.quote()

    @JvmName("likeValueOf")
    fun likeValue(value: String?): String? = value.likeValue()

    /**
     * The identifiers are not quoted: ("t", "id") gives "t.id".
     */
    fun StringBuilder.appendQualifiedName(fieldQualifier: String, fieldName: String) {
        append(fieldQualifier)
        append(".")
        append(fieldName)
    }
    //endregion


    @JvmStatic
    fun queryBuilder(capacity: Int): QueryBuilder {
        return QueryBuilder(capacity)
    }

    @JvmStatic
    fun String?.quote(): String? {
        // Null input returns null, which appendCondition then renders as IS NULL.
        return this?.let { v ->

            val builder = StringBuilder(v.length + 4)
            builder.append('\'')
            // Each embedded single quote is doubled, so O'Brien becomes 'O''Brien'. Strings
            // without one are copied in a single append.
            if (v.indexOf('\'') != -1) {
                val length = v.length
                for (i in 0..length-1) {
                    val it = v.get(i)

                    if (it == '\'') {
                        builder.append('\'')
                    }
                    builder.append(it)
                }
            } else {
                builder.append(v)
            }
            builder.append('\'')
            builder.toString()
        }
    }


    /**
     * Wraps the text in % before quoting, so "ab" becomes '%ab%'. Quotes inside it are still
     * doubled.
     */
    fun String?.likeValue(): String? {
        return this?.let { v ->
            "%$v%".quote()
        }

    }


    //clauses
    @JvmStatic
    fun Long?.equalsLongClause(fieldQualifier: String, fieldName: String): String {
        val builder = StringBuilder(20)

        appendCondition(builder, fieldQualifier, fieldName, ComparisonOperator.EQUAL, this?.toString(), false)

        return builder.toString()
    }





    @JvmName("equalsLongClauseOf")
    fun equalsLongClause(value: Long?, fieldQualifier: String, fieldName: String): String =
        value.equalsLongClause(fieldQualifier, fieldName)

    fun equalsStringClause(fieldQualifier: String, fieldName: String, value: String?): String {
        val builder = StringBuilder(20)

        // The value is quoted first, so a null stays null and yields IS NULL.
        appendCondition(builder, fieldQualifier, fieldName, ComparisonOperator.EQUAL, value.quote(), false)

        return builder.toString()
    }

    /**
     * Produces "t.id IN(1,'a')". Null elements are dropped by joinValues, and an empty collection
     * gives "t.id IN()".
     */
    fun inClause(fieldQualifier: String, fieldName: String, values: Collection<Any>): String {
        val builder = StringBuilder(values.size * 3)

        builder.appendQualifiedName(fieldQualifier, fieldName)
        builder.append(" IN(")
        joinValues(builder, values)
        builder.append(")")

        return builder.toString()
    }


    //region merge clauses
    fun andClauses(vararg clauses: String): String {

        val builder = StringBuilder(clauses.size * 30)
        var needsAnd = false
        clauses.forEach {

            if (needsAnd) {
                builder.append(" AND ")
            }

            builder.append(it)
            needsAnd = true

        }

        return builder.toString()

    }
}
