/*
 * Serializable snapshot of what a binding shows: its BindingType, the category, catalog or company
 * it points at, and a title. A new instance starts in the reset state. copyFrom overwrites every
 * field from another instance.
 */
package app.presentation.state;

import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Category;
import com.talrerel.osmose.core.model.objects.server.Company;

import checks.Checks;

import java.io.Serializable;

public final class BindingState implements Serializable {
    public BindingType bindingType;
    public Category category;
    public Catalog catalog;
    public Company company;
    public String title;

    public BindingState() {
        reset();
    }

    public final void reset() {
        // Reset values are INVISIBLE, no category, catalog or company, and an empty title rather
        // than null.
        this.bindingType = BindingType.INVISIBLE;
        this.category = null;
        this.catalog = null;
        this.company = null;
        this.title = "";
    }

    public final void copyFrom(BindingState other) {
        reset();
        // The source's type is read through its getter, so a source whose public bindingType was
        // set to null throws here. The category, catalog and company references are shared with
        // the source, not copied.
        this.bindingType = other.getBindingType();
        this.category = other.category;
        this.catalog = other.catalog;
        this.company = other.company;
        this.title = other.title;
    }

    public final BindingType getBindingType() {
        BindingType bindingType = this.bindingType;
        // The public field can still be set to null directly, so the getter guards it and never
        // returns null.
        if (bindingType != null) {
            return bindingType;
        }
        Checks.throwUninitializedPropertyAccessException("bindingType");
        throw null;
    }

    public final void setBindingType(BindingType bindingType) {
        Checks.checkNotNullParameter(bindingType, "bindingType");
        this.bindingType = bindingType;
    }
}
