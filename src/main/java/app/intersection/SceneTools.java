/*
 * Gathers static helpers and shared state in one class that cannot be instantiated. It covers
 * display-option overrides, the screenshot size, shader uniforms, SQL shortcuts, ray picking, date
 * windows and image type detection. Shared state lives in plain static fields, apart from
 * toolbarType, which is an AtomicReference. Several methods are second names that forward to one
 * implementation, such as checkNotNull, dropTable and getVertexShader, so a change belongs in that
 * target.
 */
package app.intersection;

import app.helpers.AppUtils;
import android.webkit.URLUtil;

import com.badlogic.gdx.Gdx;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import db.transaction.Database;
import app.database3.CursorResultSet;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.render.uniform.SceneUniformSetter;
import core.Uniform;

import geometry.Point2D;
import geometry.RectBounds;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import app.scene4.AccessorizedObj;
import app.map.selection.ValueFunctions;
import app.scene6.NodeWrapper;
import raycast.Ray3;
import app.visualization.objects.ConfigPoint;
import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarMode;
import scene.animation.ToolbarType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared helpers of the scene and of the screens around it: null checks, small collections, date
 * windows, screen sizes and the size a screenshot is taken at.
 */
public final class SceneTools {

    /**
     * Size a screenshot is rendered at; ScreenshotSizeCommand writes it in place, and the AR task
     * reads it back through {@link #getSize()}.
     */
    public static final Point2D screenshotSize = new Point2D(0.0F, 0.0F);

    /**
     * Display options that, once set, replace every object's own points-of-interest options (the
     * code reads them under these names); a selection made with explicit options sets them through
     * {@link #applyOptions}, and leaving the focus clears them.
     */
    public static PoiDisplayOptions globalDisplayOptions;
    /**
     * applyOptions writes all five names in one chained assignment; a direct write to any one of
     * them leaves the others holding the old options.
     */
    public static PoiDisplayOptions def;
    public static PoiDisplayOptions overrides;
    public static PoiDisplayOptions poiOverride;
    public static PoiDisplayOptions poiOptions;

    /** The options of an open selection: every point shown, no toolbar, points only. */
    public static final PoiDisplayOptions SELECTION_OPTIONS = new PoiDisplayOptions(ToolbarMode.ALL_POI, ToolbarType.NO_TOOLBAR, 0);

    /** The toolbar layout of the edit menu. */
    public static final AtomicReference<ToolbarType> toolbarType = new AtomicReference<>(ToolbarType.VERTICAL);

    /** The scene uniforms of the material shaders (UniformRegistrar group 0) and their setters. */
    public static final Uniform firstUniform = new Uniform("u_projTrans");
    public static final Uniform secondUniform = new Uniform("u_viewTrans");
    public static final Uniform thirdUniform = new Uniform("u_projViewTrans");
    public static final Uniform fourthUniform = new Uniform("u_cameraPosition");
    public static final Uniform fifthUniform = new Uniform("u_cameraDirection");
    public static final Uniform sixthUniform = new Uniform("u_cameraUp");
    public static final Uniform seventhUniform = new Uniform("u_cameraRight");
    public static final Uniform eighthUniform = new Uniform("u_screenSize");
    public static final Uniform ninthUniform = new Uniform("u_light_direction");
    public static final SceneUniformSetter firstSetter = new SceneUniformSetter(0);
    public static final SceneUniformSetter secondSetter = new SceneUniformSetter(1);
    public static final SceneUniformSetter thirdSetter = new SceneUniformSetter(2);
    public static final SceneUniformSetter fourthSetter = new SceneUniformSetter(3);
    public static final SceneUniformSetter fifthSetter = new SceneUniformSetter(4);
    public static final SceneUniformSetter sixthSetter = new SceneUniformSetter(5);
    public static final SceneUniformSetter seventhSetter = new SceneUniformSetter(6);
    public static final SceneUniformSetter eighthSetter = new SceneUniformSetter(7);
    public static final SceneUniformSetter ninthSetter = new SceneUniformSetter(8);

    /**
     * No instances; every member is static.
     */
    private SceneTools() {
    }

    /** Sets (or, with null, clears) the global display options, then refreshes the target's root. */
    public static void applyOptions(final PoiDisplayOptions options, final AccessorizedObj target) {
        globalDisplayOptions = def = overrides = poiOverride = poiOptions = options;
        // Without a target the options are still stored; only the refresh is skipped.
        if (target != null) {
            // Refreshes from the target's root parent, so every config point under that root is
            // reset, not only the target's own.
            prepareRoot(target.getRootParent());
        }
    }

    /** Tracks every config point of the root again; the map update then stops those of the zone it picks. */
    public static void prepareRoot(final AccessorizedObj root) {
        // Each filtered child is cast to ConfigPoint; a child of another type throws
        // ClassCastException before the remaining children are set.
        for (final Object point : root.getFilteredRootChildren()) {
            ((ConfigPoint) point).trackPosition = true;
        }
    }

    /** Drops the table (flag set) or empties it (flag cleared). */
    public static void dropTable(final Database database, final String table, final boolean drop) {
        // For a table named items, drop gives DROP TABLE IF EXISTS items, and no drop gives DELETE
        // FROM items, which keeps the table and its schema.
        database.execSql(drop ? "DROP TABLE IF EXISTS " + table : "DELETE FROM " + table);
    }

    /**
     * Same as dropTable; despite the name, a cleared flag only empties the table.
     */
    public static void dropTableIfExists(final Database database, final String table, final boolean drop) {
        dropTable(database, table, drop);
    }

    /** The rows of a type table whose _id is one of the ids: id, reference, name and file name. */
    public static CursorResultSet queryByIds(final Database database, final String table, final Iterable<Long> ids) {
        final QueryBuilder query = QueryBuilder.queryBuilder(60);
        query.selectColumns(table, true);
        query.fromTables(table);
        query.whereIn(table, "_id", ids);
        // Column types are given by position: a long followed by three strings.
        return database.query(query.toString(), ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING);
    }

    /** Hands the stream's items to its subscriber on the main thread. */
    public static <T> Observable<T> observe(final Observable<T> source) {
        // Only delivery moves to the main thread; the upstream keeps whatever scheduler it
        // subscribes on.
        return source.observeOn(AndroidSchedulers.mainThread());
    }

    @SafeVarargs
    public static <T> List<T> toList(final T... items) {
        // Arrays.asList is fixed-size and writes through to the varargs array: add and remove
        // throw UnsupportedOperationException, and set changes the array.
        return Arrays.asList(items);
    }

    /** A new list holding the single item. */
    public static ArrayList asArrayList(final Object item) {
        // Capacity one, but it is an ordinary ArrayList that callers may grow.
        final ArrayList list = new ArrayList(1);
        list.add(item);
        return list;
    }

    /** The nearest triangle hit of the ray among the parts (nodes with geometry) whose box it crosses, or NONE. */
    public static BoundingVolume intersectX(final Ray3 ray, final NodeWrapper nodes) {
        // Starting from NONE means that no parts, or no hits, give NONE.
        BoundingVolume nearest = BoundingVolume.NONE;
        // One filter instance both drops the parts whose box the ray misses and maps the rest to
        // their triangle hits.
        final IntersectionFilter filter = new IntersectionFilter(ray);
        for (final Object pick : nodes.filter(new ValueFunctions(25)).filter(filter).map(filter)) {
            final BoundingVolume volume = (BoundingVolume) pick;
            // Only a strictly smaller distance replaces, so among equal distances the first one
            // met stays: for hits at 5, 3 and 3, the first 3 wins. Non-hits are skipped.
            if (volume.isHit() && (!nearest.isHit() || volume.distance < nearest.distance)) {
                nearest = volume;
            }
        }
        return nearest;
    }

    /** The first triangle hit of the ray among the parts (nodes with geometry) whose box it crosses, or NONE. */
    public static BoundingVolume intersectY(final Ray3 ray, final NodeWrapper nodes) {
        final IntersectionFilter filter = new IntersectionFilter(ray);
        // first takes the earliest match in iteration order, which need not be the nearest hit;
        // null means nothing matched.
        final Object pick = nodes.filter(new ValueFunctions(25)).filter(filter).map(filter).first(new ValueFunctions(7));
        return pick != null ? (BoundingVolume) pick : BoundingVolume.NONE;
    }

    /** The categories to show for a shade: the single default category. */
    public static Set<Long> itemsOfCategory(final Long categoryId) {
        // An immutable one-element set; a null id gives a set holding null.
        return Collections.singleton(categoryId);
    }

    /** The id list that a single-id lookup is made with. */
    public static List<Long> toIdKey(final long id) {
        // Immutable, with the id boxed to Long.
        return Collections.singletonList(id);
    }

    /** Throws NullPointerException when the value is null, else hands it back. */
    public static <T> T checkNotNull(final T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    public static <T> T requireNonNullValue(final T value) {
        return checkNotNull(value);
    }

    public static <T> T i(final T value) {
        return checkNotNull(value);
    }

    public static boolean isValidUrl(final String url) {
        // Android's URLUtil check, which returns false for null or empty input.
        return URLUtil.isValidUrl(url);
    }

    /**
     * True when now lies in the window; a missing bound leaves that side open, but a window with
     * no bound at all holds no time.
     */
    public static boolean isWithinDates(final Long from, final Long until, final boolean inclusive, final long now) {
        // Both bounds null gives false here, while isWithinRange alone would give true.
        return (from != null || until != null) && isWithinRange(from, until, inclusive, now);
    }

    /** True when now lies between the bounds; a missing bound leaves that side open. */
    public static boolean isWithinRange(final Long from, final Long until, final boolean inclusive, final long now) {
        // With from 10 and until 20, inclusive accepts 10 through 20, while exclusive accepts only
        // 11 through 19 for whole numbers.
        if (from != null && (inclusive ? now < from : now <= from)) {
            return false;
        }
        return until == null || (inclusive ? now <= until : now < until);
    }

    /** Size of the drawing surface, in pixels. */
    public static Point2D getScreenSize() {
        // Back-buffer pixels, which can differ from the logical size that getScreenResolution
        // returns.
        return new Point2D(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
    }

    /**
     * Logical size, as Gdx.graphics.getWidth and getHeight report it.
     */
    public static Point2D getScreenResolution() {
        return new Point2D(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /** The screenshot's size as a rectangle at the origin. */
    public static RectBounds getSize() {
        // Reads screenshotSize afresh on each call, so the result reflects the latest in-place
        // write; the rectangle itself is a new object.
        return new RectBounds(0.0F, 0.0F, screenshotSize.x, screenshotSize.y);
    }

    /** The image type that the first parser able to read the stream reports. */
    public static ImageHeaderParser.ImageType parseStream(final ArrayPool arrayPool, final InputStream stream,
            final List<?> parsers) throws IOException {
        // The cast checks nothing; an element that is not an ImageHeaderParser fails only when
        // Glide uses it.
        @SuppressWarnings("unchecked")
        final List<ImageHeaderParser> list = (List<ImageHeaderParser>) parsers;
        // Glide tries the parsers in order and returns UNKNOWN when none recognises the stream.
        return ImageHeaderParserUtils.getType(list, stream, arrayPool);
    }

    public static ImageHeaderParser.ImageType parseBuffer(final List<?> parsers, final ByteBuffer buffer)
            throws IOException {
        @SuppressWarnings("unchecked")
        final List<ImageHeaderParser> list = (List<ImageHeaderParser>) parsers;
        // The same lookup over a ByteBuffer, which needs no ArrayPool.
        return ImageHeaderParserUtils.getType(list, buffer);
    }

    /** The vertex shader of the high shader quality: the shared one. */
    public static String getVertexShader() {
        // Delegates to AppUtils, whose member forwards to the top-level vertex shader helper.
        return AppUtils.getVertexShader();
    }

    /** The fragment shader of the high shader quality, built as the shared one. */
    public static String buildFragmentShader(final String helper, final String shader) {
        return AppUtils.buildFragmentShader(helper, shader);
    }
}
