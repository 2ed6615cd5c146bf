/*
 * SQL for a trigger that, after a project row is deleted, removes its local_tag_link rows,
 * matching taggable_type against PROJECT's dbValue quoted inline.
 */
package app.database;

import app.text.Strings2;

import com.talrerel.osmose.core.model.interfaces.Taggable;

public abstract class ProjectDeleteTrigger {
    public static final String CREATE_SQL = Strings2.appendStringsTo(new StringBuilder("CREATE TRIGGER IF NOT EXISTS project_delete_cleanup AFTER DELETE ON project BEGIN DELETE FROM local_tag_link WHERE taggable_id = old._id AND taggable_type = \""), Taggable.TaggableType.PROJECT.dbValue, "\"; END;");
}
