/*
 * Holds at most one ServerCapture reference. It is empty when no capture is set or the capture has
 * no photo, and then mainPhoto gives null. Equality, hashing and ordering follow that reference
 * through CollectionUtils. removeAllIds does nothing, so prepareForCreation leaves the capture
 * untouched.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments;

import com.talrerel.osmose.core.model.objects.server.ServerCapture;

import app.android.util.CollectionUtils;

public class ServerCaptures implements EnvironmentInterface<ServerCaptures> {
    private ServerCapture serverCapture;

    @Override
    public int compareTo(final ServerCaptures o) {
        return CollectionUtils.compare(this.serverCapture, o.serverCapture);
    }

    @Override
    public void clear() {
        this.serverCapture = null;
    }

    @Override
    public void copyIn(final ServerCaptures target) {
        target.clear();
        // The reference itself is shared, so after the copy both objects point to the same
        // ServerCapture.
        target.serverCapture = this.serverCapture;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.environmentEquals((ServerCaptures) o);
    }

    @Override
    public int hashCode() {
        return environmentHashCode();
    }

    @Override
    public boolean environmentEquals(final ServerCaptures target) {
        return CollectionUtils.equal(this.serverCapture, target.serverCapture);
    }

    @Override
    public int environmentHashCode() {
        return CollectionUtils.combineHash(0, serverCapture);
    }

    @Override
    public boolean isEmpty() {
        // A capture without a photo counts as empty, so mainPhoto only asks a capture that has a
        // photo.
        return null == this.serverCapture || null == this.serverCapture.photo();
    }

    @Override
    public String mainPhoto() {
        return isEmpty() ? null : this.serverCapture.mainPhoto();
    }

    @Override
    public void prepareForCreation(final boolean wipeIds) {
        removeAllIds();
    }

    @Override
    public void removeAllIds() {
        // Server captures have no ids to remove.
    }

    //region (GET/SET)
    public ServerCapture capture() {
        return this.serverCapture;
    }

    public void set(final ServerCapture serverCapture) {
        this.serverCapture = serverCapture;
    }
    //endregion
}
