/*
 * Holds one chooser section's target in final fields and is Serializable, so it can travel inside
 * a ChooserLocation; EntryFactory derives its two auto-apply flags from a zone.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a chooser: the part instances it edits, and the name, guidance and flags of the
 * target they share.
 */
public final class ChooserEntry implements Serializable {
    public final long id;
    public final List<PartInstance> instances;
    public final String name;
    public final String guidance;
    /** Whether the section's items can be searched and filtered. */
    public final boolean filterable;
    /**
     * From EntryFactory: true when the request relates several instances and the zone applies
     * everywhere.
     */
    public final boolean autoApplyEverywhere;
    /**
     * From EntryFactory it implies autoApplyEverywhere, and it also needs a modular configuration.
     */
    public final boolean autoApplyOnModule;

    public ChooserEntry(long id, List<PartInstance> instances, String name, String guidance, boolean filterable,
            boolean autoApplyEverywhere, boolean autoApplyOnModule) {
        this.id = id;
        this.instances = instances;
        this.name = name;
        this.guidance = guidance;
        this.filterable = filterable;
        this.autoApplyEverywhere = autoApplyEverywhere;
        this.autoApplyOnModule = autoApplyOnModule;
    }

    @Override
    public String toString() {
        // Prints only id and name, for example ChooserEntry(3, Legs).
        return "ChooserEntry(" + id + ", " + name + ")";
    }
}
