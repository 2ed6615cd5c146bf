package app.selection;

import app.android.util.CollectionUtils;
import checks.Checks;

import com.talrerel.osmose.core.model.objects.server.BasePart;

import java.io.Serializable;

/**
 * This class represents the association between a part and the cache step
 * it is going through.
 */
public final class PartTypePair implements Serializable {
    /**
     * The type of this loading request.
     */
    public final CacheStep type;

    /**
     * The part this request is about.
     */
    public final BasePart part;

    /**
     * Both part and type are required; equals and hashCode rely on them.
     */
    public PartTypePair(final BasePart part, final CacheStep type) {
        super();

        Checks.checkNotNullParameter(part, "part");
        Checks.checkNotNullParameter(type, "type");

        this.part = part;
        this.type = type;
    }

    /**
     * Requires the exact same class, not a subclass, and compares both the cache step and the
     * part.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        } else if (!Checks.areEqual(object.getClass(),
                PartTypePair.class)) {
            return false;
        }

        @SuppressWarnings("CastToConcreteClass")
        final PartTypePair that = (PartTypePair) object;

        if (!CollectionUtils.equal(this.type, that.type)) {
            return false;
        } else if (!CollectionUtils.equal(this.part, that.part)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 0 and folds type then part, matching the fields compared in equals.
        int hash = 0;

        hash = CollectionUtils.hash(hash, this.type);
        hash = CollectionUtils.hash(hash, this.part);

        return hash;
    }
}
