package app.selection;

import app.android.util.CollectionUtils;
import checks.Checks;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

/**
 * This class represents a part loading request.
 */
public final class PartLoadRequest {

    /**
     * Shared helper combining the id and item into one hash input.
     */
    public static final PartChooserItemKeys hasher = PartChooserItemKeys.INSTANCE;

    /**
     * Represents the id of the item related to this request.
     */
    public final long partId;

    /**
     * Represents the request item the part is from.
     */
    public final PartChooserItem partChooserItem;

    /**
     * The current state of the request.
     */
    public LoadingState state;

    /**
     * Request counters and times are set by callers; only startTime and endTime take part in
     * equality.
     */
    public int loadedCount;

    public int errorCount;

    public long endTime;

    public long startTime;

    public int retries;

    /**
     * Download progress of the part's files, as the progress counter reports it.
     */
    public long current;

    public long total;

    /**
     * The initial state is {@link LoadingState#DONE}.
     *
     * @param partId          the id of the item related to this request
     * @param partChooserItem the item containing the requested part
     */
    public PartLoadRequest(final long partId, final PartChooserItem partChooserItem) {
        super();

        Checks.checkNotNullParameter(partChooserItem,
                "item");

        this.partId = partId;
        this.partChooserItem = partChooserItem;
        // A fresh request starts as DONE rather than DOWNLOADING, so it looks finished until a
        // caller changes its state.
        this.state = LoadingState.DONE;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        } else if (!Checks.areEqual(object.getClass(),
                PartLoadRequest.class)) {
            return false;
        }

        @SuppressWarnings("CastToConcreteClass")
        final PartLoadRequest that = (PartLoadRequest) object;
        if (!CollectionUtils.equal(this.partId,
                that.partId)) {
            return false;
        } else if (!CollectionUtils.equal(this.partChooserItem,
                that.partChooserItem)) {
            return false;
        } else if (!CollectionUtils.equal(this.state,
                that.state)) {
            return false;
        } else if (!CollectionUtils.equal(this.startTime,
                that.startTime)) {
            return false;
        } else if (!CollectionUtils.equal(this.endTime,
                that.endTime)) {
            return false;
        }
        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 0;

        // The id and item are combined into one term before the mutable fields are folded in.
        result = CollectionUtils.hash(result,
                hasher.combine(this.partId, this.partChooserItem));
        result = CollectionUtils.hash(result,
                this.state);
        result = CollectionUtils.hash(result,
                this.startTime);
        result = CollectionUtils.hash(result,
                this.endTime);
        return result;
    }
}
