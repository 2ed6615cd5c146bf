/*
 * Caches home pages and their shortcuts in two tables and reads them back as HomePage objects. API
 * responses are flattened through HomepageMapper. readHomePages queries homepages, and
 * readHomePage builds each page and loads its shortcuts with a second query. readShortcut turns
 * each shortcut row into a typed HomePageShortcut by stripping a marker from the subtitle. Both
 * tables are created, cleared and dropped together, and the shortcuts table is reported as linked
 * to pages by homepage_id.
 */
package app.cache;

import app.android.util.PhotoStyle;
import app.android.util.TableLink;
import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.DataLayer;
import app.db2.DataAccess;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.server.HomePage;
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut;
import db.transaction.Database;
import io.reactivex.rxjava3.core.Flowable;
import text.StringUtils;
import text.Strings;

import java.util.ArrayList;
import java.util.List;

public final class HomePageTable extends TableCache {
    public static final int VERSION = 0;

    /**
     * Declares homepage_shortcuts as a child table tied to this one through its homepage_id
     * column.
     */
    @Override
    public final List getItems() {
        List arrayList = new ArrayList();
        arrayList.add(new TableLink("homepage_shortcuts", "homepage_id"));
        return arrayList;
    }

    public HomePageTable(CacheDatabase cacheManager) {
        // No table name is passed to the base class; the two tables are named in the SQL below.
        super(cacheManager, null);
        Checks.checkNotNullParameter(cacheManager, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        Checks.checkNotNullParameter(apiCall, "call");
        Checks.checkNotNullParameter(content, "content");
        int bufferSize = Flowable.bufferSize();
        // HomepageMapper returns a publisher per element, so concatMapEager flattens them,
        // subscribing ahead with the default buffer size for concurrency and prefetch while
        // keeping input order.
        return content.concatMapEager(HomepageMapper.INSTANCE, bufferSize, bufferSize);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE homepages (_id INTEGER PRIMARY KEY,position INTEGER,name VARCHAR )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE homepage_shortcuts (_id INTEGER PRIMARY KEY,title VARCHAR,subtitle VARCHAR,photo_scale_policy VARCHAR,homepage_id INTEGER,category_id INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX homepage_shortcuts_homepage_id_idx ON homepage_shortcuts(homepage_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX homepage_shortcuts_category_id_idx ON homepage_shortcuts(category_id ASC)");
    }

    @Override
    public final String getEndpointPath() {
        return "homepages";
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // Pages and shortcuts are handled the same way: true drops both tables, false deletes all
        // their rows and keeps the tables.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("homepages"));
        } else {
            ((DatabaseHelper) database).delete("homepages", null);
        }
        Database shortcutsDatabase = getDatabase();
        if (z) {
            ((DatabaseHelper) shortcutsDatabase).execSql("DROP TABLE IF EXISTS ".concat("homepage_shortcuts"));
        } else {
            ((DatabaseHelper) shortcutsDatabase).delete("homepage_shortcuts", null);
        }
    }

    /**
     * Expects the cursor columns in the order _id, position, name. It loads all the shortcuts
     * for the page, then returns null when the page has no photo. The page is stored in the
     * document data either way.
     */
    public final HomePage readHomePage(CursorResultSet cursorResultSet) {
        HomePage homePage = new HomePage(cursorResultSet.getLong(0), cursorResultSet.getInt(1), cursorResultSet.getString(2));
        DataLayer.Companion.getClass();
        // The document data loader is called before the shortcuts are added, and it runs even for
        // pages that end up returned as null.
        DataAccess.getDocumentData().loadDocuments(homePage);
        long id = homePage.id();
        Database database = getDatabase();
        QueryBuilder.Companion.getClass();
        // The shortcuts query is limited to this page's id. The type array below assumes the
        // CREATE TABLE column order: id, title, subtitle, photo_scale_policy, homepage_id,
        // category_id.
        QueryBuilder limit = SqlUtils.queryBuilder(100);
        limit.selectColumns("homepage_shortcuts", false);
        limit.fromTables("homepage_shortcuts");
        limit.whereEqualLong(id, "homepage_shortcuts", "homepage_id");
        String sqlStatement = limit.toString();
        ColumnType columnType = ColumnType.LONG;
        ColumnType columnType2 = ColumnType.STRING;
        ColumnType columnType3 = ColumnType.INT;
        CursorResultSet query = ((DatabaseHelper) database).query(sqlStatement, new ColumnType[]{columnType, columnType2, columnType2, columnType2, columnType3, columnType3});
        try {
            // One temp-data holder is reused for every row; readShortcut writes into it and builds
            // a new HomePageShortcut from it each time.
            HomePageShortcut.HomepageShortcutTempData homepageShortcutTempData = new HomePageShortcut.HomepageShortcutTempData();
            while (query.moveToNext()) {
                homePage.addShortcut(readShortcut(query, homepageShortcutTempData));
            }
        } catch (Throwable throwable) {
            // On failure the cursor is closed with the error attached and the error is rethrown;
            // on success it is closed after the loop.
            Checks.closeFinally(query, throwable);
            throw throwable;
        }
        Checks.closeFinally(query, null);
        // Pages without a photo are dropped here, after their shortcuts were read.
        return homePage.photo() == null ? null : homePage;
    }

    public static HomePageShortcut readShortcut(CursorResultSet cursorResultSet, HomePageShortcut.HomepageShortcutTempData homepageShortcutTempData) {
        homepageShortcutTempData.id = cursorResultSet.getLong(0);
        homepageShortcutTempData.title = cursorResultSet.getString(1);
        homepageShortcutTempData.subtitle = cursorResultSet.getString(2);
        String string = cursorResultSet.getString(3);
        // An empty photo_scale_policy falls back to FIT_CENTER; any other text is handed to
        // PhotoStyle.fromValue.
        homepageShortcutTempData.photoStyle = string.length() == 0 ? PhotoStyle.FIT_CENTER : PhotoStyle.fromValue(string);
        homepageShortcutTempData.homepageId = cursorResultSet.getInt(4);
        homepageShortcutTempData.categoryId = cursorResultSet.getInt(5);
        String str = homepageShortcutTempData.subtitle;
        Checks.checkNotNullExpressionValue(str, "subtitle");
        // The subtitle may carry a marker that sets the shortcut type. Markers are tested in this
        // order, only the first one found applies, and that marker is removed from the subtitle.
        // With no marker the type is CATEGORY and the subtitle stays as stored.
        if (Strings.contains(str, "[a4]", false, 2, (Object) null)) {
            homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[a4]", "", false, 4, (Object) null);
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.WHITEPAGE;
        } else if (Strings.contains(homepageShortcutTempData.subtitle, "[ar]", false, 2, (Object) null)) {
            homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[ar]", "", false, 4, (Object) null);
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.AR;
        } else if (Strings.contains(homepageShortcutTempData.subtitle, "[ext_category]", false, 2, (Object) null)) {
            // For an external category the remaining text becomes itemRef and the subtitle is
            // emptied, so "[ext_category]abc" gives itemRef "abc" and subtitle "".
            homepageShortcutTempData.itemRef = homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[ext_category]", "", false, 4, (Object) null);
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.EXTERNAL_CATEGORY;
            homepageShortcutTempData.subtitle = "";
        } else if (Strings.contains(homepageShortcutTempData.subtitle, "[furniture]", false, 2, (Object) null)) {
            homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[furniture]", "", false, 4, (Object) null);
            try {
                // The rest of the subtitle is parsed as a number into categoryId. "[furniture]42"
                // gives categoryId 42 and type FURNITURE. "[furniture]x" fails to parse, keeps the
                // category_id column value and falls back to CATEGORY. The subtitle is emptied in
                // both cases.
                homepageShortcutTempData.categoryId = Long.parseLong(homepageShortcutTempData.subtitle);
                homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.FURNITURE;
            } catch (NumberFormatException unused) {
                homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.CATEGORY;
            }
            homepageShortcutTempData.subtitle = "";
        } else if (Strings.contains(homepageShortcutTempData.subtitle, "[nextpage]", false, 2, (Object) null)) {
            homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[nextpage]", "", false, 4, (Object) null);
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.NEXT_PAGE;
        } else if (Strings.contains(homepageShortcutTempData.subtitle, "[qr_codes]", false, 2, (Object) null)) {
            homepageShortcutTempData.subtitle = StringUtils.replace(homepageShortcutTempData.subtitle, "[qr_codes]", "", false, 4, (Object) null);
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.QR_CODES;
        } else {
            homepageShortcutTempData.shortcutType = HomePageShortcut.ShortcutType.CATEGORY;
        }
        HomePageShortcut homePageShortcut = new HomePageShortcut(homepageShortcutTempData);
        DataLayer.Companion.getClass();
        // Document data is loaded for each shortcut after it is built, as it is for the page.
        DataAccess.getDocumentData().loadDocuments(homePageShortcut);
        return homePageShortcut;
    }

    /**
     * Returns all pages, or only the page with the given id when l is non-null. Pages for
     * which readHomePage returns null (no photo) are left out.
     */
    public final ArrayList readHomePages(Long l) {
        ArrayList arrayList = new ArrayList();
        QueryBuilder.Companion.getClass();
        QueryBuilder limit = SqlUtils.queryBuilder(40);
        limit.selectColumns("homepages", false);
        limit.fromTables("homepages");
        // A null id leaves the query unfiltered, so every page is read.
        if (l != null) {
            limit.whereEqualLong(l.longValue(), "homepages", "_id");
        }
        Database database = getDatabase();
        String sqlStatement = limit.toString();
        // The column types match the homepages layout _id, position, name, which readHomePage
        // reads by index.
        CursorResultSet query = ((DatabaseHelper) database).query(sqlStatement, new ColumnType[]{ColumnType.LONG, ColumnType.INT, ColumnType.STRING});
        try {
            while (query.moveToNext()) {
                HomePage readHomePage = readHomePage(query);
                if (readHomePage != null) {
                    arrayList.add(readHomePage);
                }
            }
        } catch (Throwable throwable) {
            Checks.closeFinally(query, throwable);
            throw throwable;
        }
        Checks.closeFinally(query, null);
        return arrayList;
    }

    /**
     * Default-argument bridge: when bit 0 of the mask is set the id is replaced by null, so all
     * pages are returned.
     */
    public static List readHomePages$default(HomePageTable homePageTable, Long l, int i, Object obj) {
        if ((i & 1) != 0) {
            l = null;
        }
        return homePageTable.readHomePages(l);
    }
}
