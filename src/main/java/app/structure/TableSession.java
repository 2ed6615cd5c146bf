package app.structure;

import app.android.util.Pair2;
import com.talrerel.osmose.core.model.interfaces.Taggable;

import java.util.List;

/**
 * The local tables of the user's tags and of their links to projects.
 */
public interface TableSession {
    /** Removes the links of one taggable to the given tags. */
    void deleteBy(Taggable.TaggableType type, long taggableId, List<Long> tagIds);

    /** Links each taggable (first) to the tag id (second). */
    void saveTagLinks(List<? extends Pair2<? extends Taggable<?>, Long>> links);
}
