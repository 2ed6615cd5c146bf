/*
 * Wraps a single Configuration that the room owns for its whole life: setConfiguration copies into
 * it and clear empties it, so the field object never changes. The room is empty when the
 * configuration cannot be displayed. It is visible only when it is also non-empty and has a
 * positive instance id, and matches and configurationIfMatch build on that check. Equality,
 * hashing and ordering all go through the configuration.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.util.List;

import app.android.util.CollectionUtils;

public class Room implements EnvironmentInterface<Room> {

    private final Configuration configuration = new Configuration();

    @Override
    public int compareTo(final Room o) {
        return CollectionUtils.compare(this.configuration, o.configuration);
    }

    @Override
    public void clear() {
        this.configuration.clearAll();
    }

    @Override
    public void copyIn(final Room target) {
        this.configuration.copyIn(target.configuration);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.environmentEquals((Room) o);
    }

    @Override
    public int hashCode() {
        return environmentHashCode();
    }

    @Override
    public boolean environmentEquals(final Room target) {
        if (!CollectionUtils.equal(this.configuration, target.configuration)) {
            return false;
        }
        return true;
    }

    @Override
    public int environmentHashCode() {
        // Every empty room hashes to 0, whatever its configuration holds.
        if (isEmpty()) {
            return 0;
        }

        int result = 0;
        result = CollectionUtils.combineHash(result, this.configuration);
        result = CollectionUtils.combineHash(result, this.configuration);
        return result;
    }

    @Override
    public boolean isEmpty() {
        return !this.configuration.canBeDisplayed();
    }

    public boolean isVisible() {
        // An instance id of 0 or below makes the room invisible even when its configuration can be
        // displayed.
        return !isEmpty() && this.configuration.instanceId() > 0;
    }

    @Override
    public String mainPhoto() {
        if (!this.configuration.canBeDisplayed()) {
            return null;
        }

        // The main photo is the first furniture photo, turned into a path or URL by Model.files().
        // When there is no photo, the result is null.
        final List<Photo> photos = this.configuration.furniture().photos();
        if (!photos.isEmpty()) {
            return Model.files().filePathOrUrl(photos.get(0).asDocument());
        }

        return null;
    }

    /**
     * Visibility needs a positive id, so a filter of 0 or a negative id never matches.
     */
    public boolean matches(final long filteredInstanceId) {
        return isVisible() && this.configuration.instanceId() == filteredInstanceId;
    }

    @Override
    public void prepareForCreation(final boolean wipeIds) {
        // wipeIds is ignored, and ids are always removed.
        removeAllIds();
    }

    @Override
    public void removeAllIds() {
        this.configuration.setId(-1L);
    }

    //region (GET/SET)

    public Configuration configuration() {
        return configuration;
    }

    /**
     * @param renderableInstanceId A given instanceID
     * @return A configuration for rendering if the instanceID is the stored one, NULL otherwise
     */
    public Configuration configurationIfMatch(long renderableInstanceId) {
        return matches(renderableInstanceId) ? this.configuration : null;
    }

    public void setConfiguration(final Configuration configuration) {
        // The argument is the source of the copy. The room keeps holding its own Configuration
        // object, and the caller's object is never stored.
        configuration.copyIn(this.configuration);
    }
    //endregion
}
