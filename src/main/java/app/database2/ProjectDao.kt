/*
 * Reads and writes the project table and the project_config_relationship link table through the
 * inherited database reference, cast to DatabaseHelper. countResults inserts project rows,
 * updateProject changes them, and resolveProjectId removes them along with the capture and photo
 * files tied to the project. addItems adds config links and setItems removes them. searchResults
 * first fills the TempProjectTagLinks work table with one select per active search field. It then
 * keeps only projects with enough rows there, so that table must exist through createTable before
 * any search with fields runs.
 */
package app.database2

import app.cache2.DocumentCache
import app.database.ProjectDeleteTrigger
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.ComparisonOperator
import app.db.QueryBuilder
import app.db.SelectQuery
import app.db.SortOrder
import app.db.SqlUtils
import app.db.TableRequest
import app.db.ValueCollector
import app.db2.DataAccess
import app.db2.RowCursor
import app.db2.TableName
import app.structure.ProjectResults
import app.midelia.TempProjectTagLinkColumns
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import com.talrerel.osmose.core.model.enums.project.SearchField
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch
import java.io.File
import java.util.ArrayList
import java.util.Date

class ProjectDao(storageManager: OsmoseDatabase, dataLayer: TableName) : TableMigration(storageManager), ProjectResults {

    /**
     * Collects every file tied to the project before touching rows, because project_photo is read
     * from the very row this method deletes. The rows are deleted inside storageManager.execute.
     * Only afterwards are the files removed from disk, and only those that still exist.
     */
    override fun resolveProjectId(projectId: Long): Long {
        // Find local files
        val environmentDao = DataAccess.getEnvironmentData()
        // Capture files of both the USER and the WHITEPAGE types go into one collection, which the
        // photo file is then added to.
        val files = environmentDao.getCaptureFiles(BaseCapture.CaptureType.USER, projectId)
        files += environmentDao.getCaptureFiles(BaseCapture.CaptureType.WHITEPAGE, projectId)
        var imageRequest = SqlUtils.queryBuilder(30)
        imageRequest.selectColumns("project", false, "project_photo")
        imageRequest.fromTables("project")
        imageRequest.whereEqualLong(projectId, "project", "_id")
        val imageSql = imageRequest.toString()
        (database as DatabaseHelper).query(imageSql, *arrayOf(ColumnType.FILE)).use { imageCursor ->
            while (imageCursor.moveToNext()) {
                // Column 0 is the project_photo value read as a file; a null photo adds nothing to
                // the list.
                val screenShot = imageCursor.values[0] as File?
                if (null != screenShot) {
                    files.add(screenShot)
                }
            }
        }
        // Stays -1, and is returned as such, unless the block given to execute runs and assigns
        // the project id.
        var localId: Long = -1
        // Database access
        storageManager.execute {
            // Delete project configurations that are linked to this project
            val deleteRequest = SqlUtils.queryBuilder(70)
            // All config links of the project are deleted by project_id, whatever their config_id,
            // before the project row itself goes.
            deleteRequest.sql.append("DELETE FROM ").append("project_config_relationship")
            deleteRequest.whereEqualLong(
                projectId,
                "project_config_relationship",
                "project_id"
            )
            val deleteSql = deleteRequest.toString()
            (database as DatabaseHelper).execSql(deleteSql)

            // Delete project
            val projectRequest = SqlUtils.queryBuilder(30)
            // The project row is removed by _id in the same execute block as its links.
            projectRequest.sql.append("DELETE FROM ").append("project")
            projectRequest.whereEqualLong(projectId, "project", "_id")
            (database as DatabaseHelper).execSql(projectRequest.toString())
            localId = projectId
        }

        // Clean files
        files.forEach {
            // Files already gone are skipped, and the result of delete is ignored.
            if (it.exists()) {
                it.delete()
            }
        }
        return localId
    }

    /**
     * Deletes the project's config links. An empty list removes all of them. A non-empty list adds
     * a config_id IN clause, so for items [4, 9] only the links to configs 4 and 9 go. A null list
     * throws at the !! check.
     */
    override fun setItems(projectId: Long, items: List<*>?) {
        // Remove the project's relationships, limited to the given items if any
        val builder = SqlUtils.queryBuilder(70)
        builder.sql.append("DELETE FROM ").append("project_config_relationship")
        builder.whereEqualLong(
            projectId,
            "project_config_relationship",
            "project_id"
        )
        if (!items!!.isEmpty()) {
            builder.whereIn(
                "project_config_relationship",
                "config_id",
                items
            )
        }
        val sql = builder.toString()
        (database as DatabaseHelper).execSql(sql)
    }

    /**
     * Creates the project table, the delete trigger from ProjectDeleteTrigger and the
     * TempProjectTagLinks work table that searchResults fills and reads. The statement held in
     * TempProjectTagLinkColumns.projectIdColumn runs last.
     */
    override fun createTable() {
        // Create table
        val db = database as DatabaseHelper
        db.execSql("CREATE TABLE project (_id INTEGER PRIMARY KEY,name TEXT,updated_at DATETIME NOT NULL,environment_type TEXT,project_photo TEXT,is_visible BOOLEAN,is_hidden_main_project BOOLEAN )")
        db.execSql(ProjectDeleteTrigger.CREATE_SQL)
        // Create local tables
        db.execSql("CREATE TABLE TempProjectTagLinks (_id INTEGER PRIMARY KEY,project_id INTEGER,category INTEGER )")
        db.execSql(TempProjectTagLinkColumns.projectIdColumn)
    }

    /**
     * Writes only name and project_photo to the row whose _id equals project.id(); updated_at and
     * both flags keep their stored values.
     */
    override fun updateProject(project: Project) {
        // Setup values
        val values = ValueCollector()
        val requests: MutableList<TableRequest> = ArrayList(1)
        val valuesList: MutableList<ValueCollector> = ArrayList(1)
        values.putString("name", project.name())
        values.putString("project_photo", project.photo())
        valuesList.add(values)
        requests.add(TableRequest("project", valuesList))

        // Update
        val queryWhereClause = SqlUtils.equalsLongClause(project.id(), "project", "_id")
        (database as DatabaseHelper).updateAll(queryWhereClause, requests)
    }

    /**
     * Returns config_id and project_id pairs from the link table. The given ids are matched
     * against project_id, not against any tag column, and a null set throws at the !! check.
     */
    override fun findByTags(tags: Set<Long?>?): RowCursor {
        // Distinct config and project ids of the given projects
        val builder = SqlUtils.queryBuilder(60)
        builder.selectColumns(
            "project_config_relationship",
            true,
            "config_id",
            "project_id"
        )
        builder.fromTables("project_config_relationship")
        builder.whereIn(
            "project_config_relationship",
            "project_id",
            tags!!
        )

        // Build query
        val query = builder.toString()
        return (database as DatabaseHelper).query(query, *arrayOf(ColumnType.LONG, ColumnType.LONG))
    }

    /**
     * Drops the project and TempProjectTagLinks tables, then deletes the project screenshot
     * directory through Model.files().
     */
    override fun dropTable() {
        val db = database as DatabaseHelper

        // Drop correlating tables
        db.execSql("DROP TABLE IF EXISTS project")
        db.execSql("DROP TABLE IF EXISTS TempProjectTagLinks")
        val fileApp = Model.files()

        fileApp.delete(DocumentCache.getDirectory(DirectoryType.PROJECT_SCREENSHOT).absolutePath)
    }

    /**
     * Returns the ids of projects whose is_hidden_main_project flag is false, further limited to
     * is_visible rows when filterVisibility is true.
     */
    override fun getResultsOnly(filterVisibility: Boolean): RowCursor {
        val reqSelectCollection = SqlUtils.queryBuilder(40)
        reqSelectCollection.selectColumns("project", true, "_id")
        reqSelectCollection.fromTables("project")
        reqSelectCollection.whereBoolean("project", "is_hidden_main_project", false)
        if (filterVisibility) {
            reqSelectCollection.whereBoolean("project", "is_visible", true)
        }
        val query = reqSelectCollection.toString()
        return (database as DatabaseHelper).query(query, *arrayOf(ColumnType.LONG))
    }

    /**
     * Inserts one link row per item in a single TableRequest, and an empty list returns before any
     * insert. Each Number goes through toLong, so a Double 3.7 is stored as config 3.
     */
    override fun addItems(projectId: Long, items: ArrayList<Number>) {
        if (items.isEmpty()) return
        val values: MutableList<ValueCollector> = ArrayList(items.size)
        val requests: MutableList<TableRequest> = ArrayList(1)
        for (item in items) {
            val currentItem = item.toLong()
            val valuesCollector = ValueCollector()
            valuesCollector.putLong("project_id", projectId)
            valuesCollector.putLong("config_id", currentItem)
            values.add(valuesCollector)
        }
        requests.add(TableRequest("project_config_relationship", values))

        // Insert items
        (database as DatabaseHelper).insertAll(requests)
    }

    /**
     * Returns the ids of rows whose is_hidden_main_project flag is true, with no visibility check.
     */
    override fun getAllResults(): RowCursor {
        // Select all main projects
        val query = SqlUtils.queryBuilder(30)
        query.selectColumns("project", true, "_id")
        query.fromTables("project")
        query.whereBoolean("project", "is_hidden_main_project", true)
        val sql = query.toString()
        return (database as DatabaseHelper).query(sql, *arrayOf(ColumnType.LONG))
    }

    /**
     * Works in two steps. The matches for each search field are first written to
     * TempProjectTagLinks. The project select then keeps only rows with enough matches there and
     * applies the flag, id and sorting rules.
     */
    override fun searchResults(
        filterVisibility: Boolean,
        getMainProject: Boolean,
        capturingProject: Long?,
        drawer: ProjectSearch?
    ): RowCursor {
        // Search on pre-defined fields
        val searchFields = ArrayList<ProjectField>()
        if (drawer != null) {
            for (genericSearchField in drawer.activatedPredefinedFields()) {
                // PRICE fields are dropped here, so they never reach the when below and never
                // raise its exception.
                if (genericSearchField.predefined != SearchField.PRICE) {
                    searchFields.add(genericSearchField)
                }
            }
        }

        // With no field left, the temp table is neither cleared nor read, and every project
        // passing the other filters is returned.
        val context = searchFields.isNotEmpty()
        if (context) {
            // Clean temp table
            val db = database as DatabaseHelper
            // Rows from an earlier search are cleared first; otherwise they would count toward
            // this search's matches.
            db.delete2("TempProjectTagLinks", null)
            val searchFieldsIterator = searchFields.iterator()
            // Each field gets its own index, passed on to aliased, so with fields NAME then LOGIN
            // the two selects get 0 and 1.
            var index = 0
            // One select per search field, joined by union
            var union: QueryBuilder? = null
            while (searchFieldsIterator.hasNext()) {
                val field = searchFieldsIterator.next()
                val query: QueryBuilder
                // DEFAULT, LOGIN and DATE search local tags of the categories CUSTOM, USER_LOGIN
                // and CUSTOMER_NAME in turn. Only NAME looks at the project row itself.
                when (field.predefined) {
                    SearchField.DEFAULT -> {
                        query = localTagFilter(
                            index++,
                            LocalTag.ProjectTagCategory.CUSTOM,
                            field.textMainValue!!
                        )
                    }

                    SearchField.NAME -> {
                        val reqSelectProject = SqlUtils.queryBuilder(50)
                        reqSelectProject.selectColumns(
                            "project",
                            true,
                            "_id"
                        )
                        // The name text goes through SqlUtils.likeValue before the LIKE, while the
                        // tag branches pass their text unchanged to localTagFilter.
                        query = reqSelectProject.aliased(index++)
                        query.fromTables("project")
                        query.addCondition(
                            "project",
                            "name",
                            ComparisonOperator.LIKE,
                            SqlUtils.likeValue(field.textMainValue!!)
                        )
                    }

                    SearchField.LOGIN -> {
                        query = localTagFilter(
                            index++,
                            LocalTag.ProjectTagCategory.USER_LOGIN,
                            field.textMainValue!!
                        )
                    }

                    SearchField.DATE -> {
                        query = localTagFilter(
                            index++,
                            LocalTag.ProjectTagCategory.CUSTOMER_NAME,
                            field.textMainValue!!
                        )
                    }

                    else -> throw IllegalArgumentException("Unsupported search field : " + field.predefined!!)
                }
                // The first select becomes the base, and each later one is appended to it with
                // union.
                if (union == null) {
                    // Simple query
                    union = query
                } else {
                    union.union(query)
                }
            }

            // Insert into temporary table tag links of project and search fields
            if (null != union) {
                // The union's results are inserted into TempProjectTagLinks under the project_id
                // and category columns.
                val reqInsertTempProjectTagLinks = SqlUtils.queryBuilder(1000)
                reqInsertTempProjectTagLinks.insertInto(
                    "TempProjectTagLinks",
                    union,
                    "project_id",
                    "category"
                )
                val sql = reqInsertTempProjectTagLinks.toString()
                db.execSql(sql)
            }
        }

        // Query to fetch all projects
        val query = SqlUtils.queryBuilder(30)
        query.selectColumns("project", false)
        query.fromTables("project")
        if (context) {
            val exists = SqlUtils.queryBuilder(80)
            exists.selectColumns(
                "TempProjectTagLinks",
                true,
                "category"
            )
            exists.fromTables("TempProjectTagLinks")
            // Ties the subquery to the outer project row through project_id equal to project._id.
            exists.whereEqual(
                "TempProjectTagLinks",
                "project_id",
                "project",
                "_id"
            )
            exists.groupBy(
                "TempProjectTagLinks",
                "project_id"
            )
            // A project passes only if its grouped count reaches searchFields.size. With three
            // active fields, a count of two fails this HAVING test and the project is left out.
            exists.havingCount(
                ComparisonOperator.MORE_OR_EQUAL,
                searchFields.size.toLong()
            )
            query.whereExists(exists)
        }
        // getMainProject chooses which value of is_hidden_main_project is kept, so true returns
        // only rows stored with that flag set.
        query.whereBoolean(
            "project",
            "is_hidden_main_project",
            getMainProject
        )
        // A non-null capturingProject narrows the result to that one _id, on top of the other
        // filters.
        if (capturingProject != null) {
            query.whereEqualLong(
                capturingProject,
                "project",
                "_id"
            )
        }
        if (filterVisibility) {
            query.whereBoolean(
                "project",
                "is_visible",
                true
            )
        }
        // The order comes from the shared ItemSorting setting, not from the arguments. Both price
        // sortings add no ORDER BY, and any other unlisted value throws.
        when (ItemSorting.projectSorting()) {
            ProjectSorting.OLDEST_PROJECTS -> query.orderBy(
                "project",
                "updated_at",
                SortOrder.ASC
            )

            ProjectSorting.NEWEST_PROJECTS -> query.orderBy(
                "project",
                "updated_at",
                SortOrder.DESC
            )

            ProjectSorting.NAME_ASC -> query.orderBy(
                "project",
                "name",
                SortOrder.ASC
            )

            ProjectSorting.NAME_DESC -> query.orderBy(
                "project",
                "name",
                SortOrder.DESC
            )

            ProjectSorting.PRICE_LOWEST_FIRST, ProjectSorting.PRICE_HIGHEST_FIRST -> {}
            else -> throw IllegalArgumentException("Unsupported project sorting : " + ItemSorting.projectSorting())
        }
        val sql = query.toString()
        // The cursor is read with five column types, a LONG first and then four STRINGs.
        return (database as DatabaseHelper).query(
            sql,
            *arrayOf(
                ColumnType.LONG,
                ColumnType.STRING,
                ColumnType.STRING,
                ColumnType.STRING,
                ColumnType.STRING
            )
        )
    }

    /**
     * Returns a one-column cursor holding the name of the project with that _id, or no row if none
     * has it.
     */
    override fun findResult(project: Long): RowCursor {
        // Search for name
        val nameRequest = SqlUtils.queryBuilder(30)
        nameRequest.selectColumns(
            "project",
            false,
            "name"
        )
        nameRequest.fromTables("project")
        nameRequest.whereEqualLong(
            project,
            "project",
            "_id"
        )
        val query = nameRequest.toString()
        return (database as DatabaseHelper).query(query, *arrayOf(ColumnType.STRING))
    }

    /**
     * Always reports true.
     */
    override fun isLoaded(): Boolean {
        return true
    }

    /**
     * This inserts a new project row and returns insertAll's first result as a Long. updated_at is
     * set to the current time, is_visible to deleted && !sold and is_hidden_main_project to sold.
     * With deleted=true and sold=false the row is visible and not hidden. With sold=true it is
     * hidden and not visible, whatever deleted is.
     */
    override fun countResults(
        project: Project,
        deleted: Boolean,
        sold: Boolean
    ): Long {
        val values = ValueCollector()
        val requests: MutableList<TableRequest> = ArrayList(1)
        val valuesList: MutableList<ValueCollector> = ArrayList(1)
        values.putString(
            "updated_at",
            app.merged.TextHelpers.storedDateText(Date())
        )
        values.putString("name", project.name())
        values.putString(
            "environment_type",
            project.environment().type().dbValue()
        )
        values.putString("project_photo", project.photo())
        values.putBoolean(
            "is_visible",
            deleted && !sold
        )
        values.putBoolean(
            "is_hidden_main_project",
            sold
        )
        valuesList.add(values)
        requests.add(TableRequest("project", valuesList))
        return ((database as DatabaseHelper).insertAll(requests)[0] as Number).toLong()
    }

    companion object {

        /**
         * Builds a select of taggable_id from local_tag_link, joined to local_tag on tag_id. It
         * keeps links of project taggables whose tag has the given category and a name matching
         * searchString by LIKE. searchString is used as the pattern exactly as given. The index is
         * passed to aliased, as in the NAME branch of searchResults.
         */
        @JvmStatic
        fun localTagFilter(
            index: Int,
            category: LocalTag.ProjectTagCategory,
            searchString: String
        ): QueryBuilder {
            // Find matching tags
            val linkRequest = SqlUtils.queryBuilder(60)
            linkRequest.selectColumns(
                "local_tag_link",
                true,
                "taggable_id"
            )
            val query = linkRequest.aliased(index)
            query.fromTables("local_tag_link")
            val join = SelectQuery(
                "local_tag",
                "_id",
                "local_tag_link",
                "tag_id"
            )
            join.whereEqualsValue(
                "local_tag",
                "category",
                category.dbValue
            )
            join.addCondition(
                "local_tag",
                "name",
                ComparisonOperator.LIKE,
                searchString
            )
            query.innerJoin(join)
            query.whereEqualEscaped(
                "local_tag_link",
                "taggable_type",
                Taggable.TaggableType.PROJECT.dbValue
            )
            return query
        }
    }
}
