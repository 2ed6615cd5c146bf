/*
 * Callbacks for accessory quantity, addition, removal by instance id, a general refresh, and a
 * changed part load request.
 */
package app.events2;

import androidx.annotation.NonNull;

import app.selection.PartLoadRequest;

import com.talrerel.osmose.core.model.objects.server.Accessory;

public interface AccessoryListener {
    void onAccessoryQuantity(final long quantity, @NonNull final Accessory item);

    void onAccessoryAdded(@NonNull final Accessory item);

    void onAccessoryRemoved(final long instanceId, @NonNull final Accessory item);

    void onRefresh();

    void onAccessoryChanged(@NonNull final PartLoadRequest event);
}
