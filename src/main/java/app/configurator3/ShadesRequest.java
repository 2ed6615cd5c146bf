/*
 * A plain mutable parameter object. Every field is public, starts null and is never checked here,
 * so whoever builds it must set each field the loader reads before passing it on.
 */
package app.configurator3;

import com.talrerel.osmose.core.model.interfaces.Modifiable;

import app.db2.RowCursor;
import app.http.LruCache;
import app.query.QueryFactory;
import functions.Function;
import functions.Producer;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The parameters of one ModifiableTargetLoader.loadTargetsForModifiables call.
 */
public final class ShadesRequest {
    public Collection<Modifiable> modifiables;
    /**
     * The container type whose ids key both the cache and bulkQuery.
     */
    public Modifiable.ModifiableType containerType;
    /** Overridability rules (target id to limit) by container id. */
    public LruCache<Long, Map<Long, Long>> cache;
    /** Reads the overridability rules (container id, target id, limit) of the container ids. */
    public Function<Set<Long>, RowCursor> bulkQuery;
    /** Reads the targets of the fileable type and ids within the container ids. */
    public QueryFactory cursorQuery;
    /** Builds one target from a cursor row and the context. */
    public Producer producer;
    /**
     * Untyped here and never read by this class; it only travels alongside the rows for producer.
     */
    public Object context;
    /** The container id of a cursor row. */
    public Function idFunction;
    /** The fileable id of a cursor row. */
    public Function listKeyFunction;
}
