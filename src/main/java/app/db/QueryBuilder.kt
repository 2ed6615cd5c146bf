/*
 * Builds SQL statement text by appending fragments, in call order, to one StringBuilder that
 * toString returns. Flags for SELECT, FROM, WHERE and ORDER BY record whether each keyword has
 * been written, so a later call adds a comma or AND in its place. Nothing is reordered, so callers
 * must make their calls in SQL clause order. Nested queries are other QueryBuilder instances
 * embedded through their toString. The companion object gives Java callers static entry points to
 * construction and to the SqlUtils helpers.
 */
package app.db

import app.text.Strings2

public class QueryBuilder(capacity : Int) {

  /**
   * The whole query text; sql below refers to this same object, so appends made through either one
   * appear in toString.
   */
  val sb = StringBuilder(capacity)
  @JvmField
  val sql: StringBuilder = sb

  /**
   * Set by the first select call so that later select calls add a comma instead of a second
   * SELECT.
   */
  private var selectAdded = false
  private var fromAdded = false
  /**
   * Public and mutable, so outside code can read or set whether the next condition starts with
   * WHERE or with AND.
   */
  @JvmField
  var whereAdded = false
  private var orderAdded = false

  fun innerJoin(condition : LoadPhase) { appendJoin(condition, " INNER JOIN ") }

  /**
   * Writes joinType, the table with an optional alias, then an ON group that closes only at the
   * end. The equality compares the alias-qualified column (or table-qualified when there is no
   * alias) with value, and the AND, nullable, IN and clause conditions follow it.
   */
  fun appendJoin(condition : LoadPhase, joinType : String) {
    sb.append(joinType).append(condition.tableName)
    if(condition.alias != null) sb.append(" AS ").append(condition.alias!!)
    sb.append(" ON (")
    // The extra parenthesis is opened only when OR alternatives exist and is closed after them, so
    // the AND conditions that follow apply to the whole OR group and not just its last term.
    if(condition.orConditions.isNotEmpty()) sb.append("(")
    h.appendColumnName(sb, condition.alias ?: condition.tableName, condition.column)
      .append(" = ").append(condition.value)
    // The first element of match is the left side of MATCH, and the second is quoted before it is
    // appended.
    if(condition.match != null) sb.append(" AND ").append(condition.match!!.first).append(" MATCH ").append(h.quote(condition.match!!.second))
    condition.orConditions.forEach {
      sb.append(" OR ").append(it.second.first)
      // nullable where
      if(it.second.second == null) sb.append(" IS NULL ")
      else sb.append(it.first.operator).append(it.second.second)
    }
    if(condition.orConditions.isNotEmpty()) sb.append(")")
    condition.andConditions.forEach {
      // Each entry pairs an operator holder with a pair of left side and value; a null value is
      // written as IS NULL instead of a comparison.
      sb.append(" AND ").append(it.second.first)
      if(it.second.second == null) sb.append(" IS NULL ")
      else sb.append(it.first.operator).append(it.second.second)
    }
    // A non-null value yields (left op value OR left IS NULL), so rows whose column is null still
    // match; a null value yields just left IS NULL.
    condition.nullableConditions.forEach {
      sb.append(" AND ");
      if(it.second.second == null) sb.append(it.second.first).append(" IS NULL ") ;// nullable where
      else sb.append("(").append(it.second.first).append(it.first.operator).append(it.second.second)
        .append(" OR ").append(it.second.first).append(" IS NULL ").append(")")
    }
    // The second element is appended as is, so it must already be the full parenthesized list.
    condition.inConditions.forEach { sb.append(" AND ").append(it.first).append(" IN ").append(it.second) }
    condition.clauses.forEach { it.appendWhere(sb, true, false) }
    condition.otherClauses.forEach { it.appendWhere(sb, true,true) }
    // Closes the ON parenthesis opened above.
    sb.append(")")
  }

  // EXISTS (inner), as an expression of its own (a select or cast takes it as its inner query)
  fun exists(inner : QueryBuilder) {
    // Leaves every flag unchanged, so the caller chooses where in the query this expression goes.
    sb.append(" EXISTS (").append(inner.toString()).append(")")
  }

  fun whereExists(inner : QueryBuilder) {
    // The first WHERE-type call writes WHERE, and every later one writes AND.
    sb.append(if(whereAdded) " AND EXISTS (" else " WHERE EXISTS (").append(inner.toString()).append(")")
    whereAdded = true
  }

  fun whereNotExists(inner : QueryBuilder) {
    sb.append(if(whereAdded) " AND NOT EXISTS (" else " WHERE NOT EXISTS (").append(inner.toString()).append(")")
    whereAdded = true
  }

  /**
   * Add IS NOT NULL criteria
   */
  fun whereNotNull(table : String, column : String) {
    h.appendColumnName(sb.append(if(whereAdded) " AND " else " WHERE "), table, column).append(" IS NOT NULL ")
    whereAdded = true
  }

  fun whereExpression(table : String, column : String, operator: ComparisonOperator,
                      valueTable : String, valueColumn : String) {
    // The right side is a qualified column name, not a literal, so this compares two columns and
    // applies no quoting.
    val expr = h.appendColumnName(StringBuilder(16), valueTable,valueColumn).toString()
    addCondition(table, column, operator, expr)
  }

  fun whereEqualEscaped(table : String, column : String, value : String?) {
    // Unlike the other where methods, the value is passed through quote first, so callers give raw
    // text here.
    addCondition(table, column, ComparisonOperator.EQUAL, h.quote(value))
  }

  fun whereEqual(table : String, column : String, valueTable : String, valueColumn : String) {
    val expr = h.appendColumnName(StringBuilder(16), valueTable, valueColumn).toString()
    addCondition(table, column, ComparisonOperator.EQUAL, expr)
  }

  /**
   * The expression evaluates to 1 when the subquery returns any row and to 0 otherwise.
   */
  fun caseWhenExists(inner : QueryBuilder) {
    sb.append(" CASE WHEN EXISTS (")
      .append(inner.toString()).append(") THEN ").append(1)
      .append(" ELSE ").append(0).append(" END ")
  }

  fun union(inner : QueryBuilder) {
    // The flags are not reset, so any select, where or order calls after this one add to the text
    // that follows the UNION.
    sb.append(" UNION ").append(inner.toString())
  }

  // order
  fun orderBy(table : String, column : String, orderBy : SortOrder) {
    // For example, orderBy(t, a, ASC) then orderBy(t, b, DESC) produces " ORDER BY t.a ASC  , t.b
    // DESC " with the names written by appendColumnName.
    sb.append(if(orderAdded) " , " else " ORDER BY ")
    h.appendColumnName(sb, table, column)
    when(orderBy) {
      SortOrder.ASC -> sb.append(" ASC ")
      SortOrder.DESC -> sb.append(" DESC ")
      else -> sb.append(" ASC ")
    }
    orderAdded = true
  }

  // insert
  fun insertInto(table : String, values : QueryBuilder, vararg cols : String) {
    // No space is written before INSERT, so this call is expected to start an empty builder.
    this.sb.append("INSERT INTO ")
      .append(table)
    // columns expression optional
    if(cols.isNotEmpty()) {
      sb.append("(")
      // For cols "a" and "b" this writes "(a,b)"; the closing parenthesis follows the last column.
      cols.forEachIndexed { index,c -> sb.append(c); if(index < cols.size -1) sb.append(",") else sb.append(")") }
    }
    sb.append(" ").append(values.toString())
  }

  // group by
  fun groupBy(table : String, column : String) {
    // Writes the GROUP BY keyword every time it is called, so it takes one column and should be
    // called once.
    h.appendColumnName(sb.append(" GROUP BY "), table, column)
  }

  // having count(*)
  fun havingCount(operator : ComparisonOperator, value : Long) {
    // Must come after groupBy, since HAVING is appended exactly where the builder currently ends.
    sb.append(" HAVING COUNT(*)").append(operator).append(value)
  }

  // select column name
  fun selectColumns(table : String, distinct : Boolean, vararg columns : String) {
    // DISTINCT can only be chosen on the first select call; later calls ignore it and write only a
    // comma.
    if(!selectAdded) this.sb.append(if(distinct) " SELECT DISTINCT " else " SELECT ") else this.sb.append(",")
    // if empty add star
    if(columns.isEmpty()) sb.append(table).append(".* ")
    columns.forEachIndexed { index, it -> h.appendColumnName(sb, table, it);
      if(index < columns.size -1) sb.append(",") }
    selectAdded = true
  }

  // select long types
  /**
   * Adds the index of this sub-select as a literal column, so that the rows of unioned selects
   * tell which select they come from.
   */
  fun aliased(index : Int) : QueryBuilder {
    // Returns this for chaining, so a caller can write sub.aliased(2) and pass the result to
    // union.
    selectLiteral(index.toLong())
    return this
  }

  fun selectLiteral(value : Long, distinct : Boolean = false) {
    // The literal is written as a bare number, so selectLiteral(7) on a new builder writes "
    // SELECT 7".
    if(!selectAdded) this.sb.append(if(distinct) " SELECT DISTINCT " else " SELECT ") else this.sb.append(",")
    sb.append(value)
    selectAdded = true
  }

  // select CAST(...)
  fun selectCast(inner : QueryBuilder, targetType : String) {
    if(!selectAdded) this.sb.append(" SELECT ") else this.sb.append(",")
    // The subquery sits in its own parentheses inside the CAST, which gives CAST((subquery) AS
    // type).
    sb.append(" CAST((").append(inner.toString()).append(") AS ").append(targetType).append(")")
    selectAdded = true
  }

  // select COUNT(column)
  fun selectCountColumn(table : String, column : String, distinct : Boolean) {
    selectCount(
      h.appendColumnName(StringBuilder(16), table,column).toString(),
      distinct)
  }

  fun namedCountColumn(table : String, column : String, distinct : Boolean) = selectCountColumn(table, column, distinct)

  /**
   * column is inserted without quoting or qualifying; selectCountColumn qualifies it before
   * calling here.
   */
  fun selectCount(column : String, distinct : Boolean) {
    if(!selectAdded) this.sb.append(" SELECT ") else this.sb.append(",")
    sb.append("COUNT(")
      .append(if(distinct) "DISTINCT " else "").append(column).append(")")
    selectAdded = true
  }

  fun selectSum(table : String, column : String) {
    if(!selectAdded) this.sb.append(" SELECT ") else this.sb.append(",")
    h.appendColumnName(sb.append(" SUM("), table, column).append(")")
    selectAdded = true
  }

  fun selectMax(column : String) {
    if(!selectAdded) this.sb.append(" SELECT ") else this.sb.append(",")
    sb.append("MAX(")
    // The column is always qualified with the furnitures table, and selectMin below does the same.
    h.appendColumnName(sb, "furnitures",column)
    sb.append(")")
    selectAdded = true
  }

  fun selectMin(column : String) {
    if(!selectAdded) this.sb.append(" SELECT ") else this.sb.append(",")
    sb.append("MIN(")
    h.appendColumnName(sb, "furnitures",column)
    sb.append(")")
    selectAdded = true
  }

  /**
   * Add the documents table, followed by the given text, to the FROM clause
   */
  fun fromDocuments(uriList : String) {
    // The uriList text follows the documents table name, with a space passed as one of the parts,
    // within the same FROM list entry.
    this.sb.append(if(!fromAdded) " FROM " else ",")
    Strings2.appendAllTo(sb, "documents", " ", uriList)
    fromAdded = true
  }

  /**
   * Add multiple comma separated tables or sub-queries, Uses the variable args
   */
  fun fromTables(vararg subQueryTables : String) {
    // An empty call returns before writing anything, so fromAdded stays false and a later call
    // still writes FROM.
    if(subQueryTables.isEmpty()) return
    this.sb.append(if(!fromAdded) " FROM " else ",")
    // fromTables("a", "b (SELECT …) c") writes " FROM a,b (SELECT …) c"; entries are raw text, so
    // subqueries and aliases pass through unchanged.
    subQueryTables.forEachIndexed { index, it -> sb.append(it);
      if(index < subQueryTables.size - 1) sb.append(",") }
    fromAdded = true
  }

  /**
   * Add long criteria
   */
  fun whereLong(table : String, column : String, operator : ComparisonOperator, value : Long?) {
    // A null value reaches addCondition as null, and the helper decides how to write it.
    addCondition(table, column, operator, value?.toString())
  }


  /**
   * Add equal to long criteria
   */
  fun whereEqualLong(value : Long?, table : String, column : String) {
    whereLong(table, column, ComparisonOperator.EQUAL, value)
  }

  /**
   * These one-line members only forward to other methods, and they keep each target's argument
   * order.
   */
  fun whereEquals(value : Long?, table : String, column : String) = whereEqualLong(value, table, column)

  fun whereEquals(table : String, column : String, value : Boolean?) = whereBoolean(table, column, value)

  fun where(table : String, column : String, operator : ComparisonOperator, value : Long?) = whereLong(table, column, operator, value)

  fun select(table : String, distinct : Boolean, vararg columns : String) = selectColumns(table, distinct, *columns)

  fun from(vararg tables : String) = fromTables(*tables)


  /**
   * Add float criteria on the furniture table
   */
  fun whereFurnitureFloat(column : String, operator : ComparisonOperator, value : Float?) {
    addCondition("furnitures", column, operator, value?.toString())
  }

  /**
   * Add nullable float criteria on the furniture table
   */
  fun whereFurnitureValue(column : String, operator : ComparisonOperator, value : Float?) {
    // Passes whereAdded so the helper can choose between WHERE and AND before the condition.
    h.appendWhereNullableCondition(sb,"furnitures",column,operator,value?.toString(),whereAdded)
    whereAdded = true
  }


  /**
   * append comparison condition
   */
  fun addCondition(table : String,column : String,
                   operator : ComparisonOperator, value : String?) {
    // Every comparison path through addCondition ends here, so this is where the WHERE flag is set
    // for all of them.
    h.appendWhereCondition(sb,table,column,operator,value,whereAdded)
    whereAdded = true
  }


  /**
   * add boolean criteria
   */
  fun whereBoolean(table : String, column : String, value : Boolean?) {
    // true becomes "1", false becomes "0", and null stays null, so the column is compared with a
    // number literal.
    val booleanValue = if(value == null) null else (if(value) 1 else 0)
    addCondition(table, column, ComparisonOperator.EQUAL, booleanValue?.toString())
  }


  /**
   * add where in criteria
   */
  fun whereIn(table : String, column : String, values : Iterable<*>) {
    // The values are written by appendValues inside IN( ), and no empty-list check is done here.
    sb.append(if(whereAdded) " AND " else " WHERE ")
    h.appendColumnName(sb, table, column).append(" IN(")
    h.appendValues(sb,values)
    sb.append(")")
    whereAdded = true
  }


  /**
   * Add option-item's id selection criteria, also accepting rows where the column is null
   */
  fun whereOptionItemIn(column : String, ids : Set<*>) {
    // The outer parenthesis keeps the OR IS NULL alternative from escaping into the surrounding
    // AND chain.
    sb.append(if(whereAdded) " AND (" else " WHERE (");
    h.appendColumnName(sb,"option_items", column).append(" IN(")
    h.appendValues(sb, ids)
    sb.append(") OR ")
    h.appendColumnName(sb,"option_items", column).append(" IS NULL)")
    whereAdded = true
  }


  /**
   * return created query
   */
  override fun toString() = sb.toString()


  /**
   * Static members that let Java code reach the builder and SqlUtils without going through a
   * Kotlin companion reference.
   */
  companion object {
    // h and helper below both refer to SqlUtils; instance methods use h.
    val h = SqlUtils

    /** The SQL text helpers, for the Java tables. */
    @JvmField
    val helper: SqlUtils = SqlUtils

    // create and queryBuilder both just construct a new builder with the given initial capacity.
    @JvmStatic
    fun create(capacity: Int): QueryBuilder = QueryBuilder(capacity)

    @JvmStatic
    fun queryBuilder(capacity: Int): QueryBuilder = QueryBuilder(capacity)

    @JvmStatic
    fun quote(value: String?): String? = SqlUtils.quote(value)

    @JvmStatic
    fun appendColumnName(sb: StringBuilder, table: String, column: String): StringBuilder =
      SqlUtils.appendColumnName(sb, table, column)

    // Calls equalsLongClause as an extension on the nullable Long, inside a with(SqlUtils) scope.
    @JvmStatic
    fun equalsLongClause(value: Long?, table: String, column: String): String =
      with(SqlUtils) { value.equalsLongClause(table, column) }

    /**
     * The sub-select with its index as a literal column (see aliased); the mask and marker are
     * those of Kotlin's default arguments, distinct being unused.
     */
    /**
     * The location's parent id as a literal column (selectLiteral), for the Java accessory query;
     * the mask and marker are those of Kotlin's default arguments.
     */
    @JvmStatic
    fun `whereParent$default`(query: QueryBuilder, parentId: Long, distinct: Boolean, mask: Int, marker: Any?) =
      query.selectLiteral(parentId, if (mask and 2 != 0) false else distinct)

    /** A literal column (selectLiteral) for the Java capture query, with the default-argument mask. */
    @JvmStatic
    fun selectLiteralDefault(query: QueryBuilder, value: Long, distinct: Boolean, mask: Int, marker: Any?) =
      query.selectLiteral(value, if (mask and 2 != 0) false else distinct)

    // Ignores distinct, mask and marker, adds index as a literal column through aliased, and
    // returns the same query.
    @JvmStatic
    fun caseWhenIndex(query: QueryBuilder, index: Int, distinct: Boolean, mask: Int, marker: Any?): QueryBuilder =
      query.aliased(index)
  }
}
