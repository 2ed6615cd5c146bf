/*
 * Holds one instance of every environment kind (room, server captures, user captures, white-page
 * draft and white-page captures) and an environmentType that says which one is active. isEmpty,
 * mainPhoto, removeAllIds and prepareForCreation forward to the active environment found by
 * currentEnvironment, and NONE makes them act as empty. equals, hashCode and compareTo look at the
 * type and only the active environment, so data left in inactive ones does not count.
 * prepareForCreation clears the inactive environments, while copyIn copies all five.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments;

import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.Capture;
import com.talrerel.osmose.core.model.objects.runtime.environments.drafts.WhitePageDraft;

import app.android.util.CollectionUtils;

public class EnvironmentManager implements EnvironmentInterface<EnvironmentManager> {
    private final Room room = new Room();
    private final ServerCaptures serverCaptures = new ServerCaptures();
    private final UserCaptures userCaptures = new UserCaptures();
    private final WhitePageDraft whitePageDraft = new WhitePageDraft();
    private final WhitePageCaptures whitePageCaptures = new WhitePageCaptures();

    /**
     * Starts as NONE and is public, so it can be changed directly as well as through setType.
     * Every switch below reads it, so changing it changes which environment the other methods see
     * without touching any stored data.
     */
    public EnvironmentType environmentType = EnvironmentType.NONE;

    //region (GET/SET)
    private EnvironmentInterface currentEnvironment() {
        // Maps the type to its environment instance. NONE gives null, which callers treat as
        // empty, and a type not listed here throws IllegalArgumentException.
        switch (type()) {
            case ROOM_3D:
                return room;
            case SERVER_CAPTURE:
                return serverCaptures();
            case USER_CAPTURE:
                return userCaptures();
            case WHITEPAGE_DRAFT:
                return whitePageDraft;
            case WHITEPAGE_CAPTURE:
                return whitePageCaptures;
            case NONE:
                return null;
            default:
                throw new IllegalArgumentException("Unsupported environment type : " + type());
        }
    }

    public final Room room() {
        return room;
    }

    public final ServerCaptures serverCaptures() {
        return serverCaptures;
    }

    public final UserCaptures userCaptures() {
        return userCaptures;
    }

    public final EnvironmentType type() {
        return environmentType;
    }

    public final void setType(final EnvironmentType environmentType) {
        this.environmentType = environmentType;
    }

    public final WhitePageDraft whitePageDraft() {
        return whitePageDraft;
    }

    public final WhitePageCaptures whitePageCaptures() {
        return whitePageCaptures;
    }

    /**
     * Only the capture types have a current capture; ROOM_3D, WHITEPAGE_DRAFT and NONE give null.
     * For user captures, the first stored capture is used.
     */
    public final Capture currentCapture() {
        switch (type()) {
            case USER_CAPTURE:
                return userCaptures().first();
            case SERVER_CAPTURE:
                return serverCaptures().capture();
            case WHITEPAGE_CAPTURE:
                return whitePageCaptures().capture();
            default:
                return null;
        }
    }

    /**
     * Works like currentCapture, except that SERVER_CAPTURE also gives null here, so only user and
     * white-page captures are returned as BaseCapture.
     */
    public final BaseCapture currentBaseCapture() {
        switch (type()) {
            case USER_CAPTURE:
                return userCaptures().first();
            case WHITEPAGE_CAPTURE:
                return whitePageCaptures().capture();
            default:
                return null;
        }
    }
    //endregion

    //region Comparable & Object
    @Override
    public int compareTo(final EnvironmentManager o) {
        // Managers of different types are ordered by type alone. Equal types compare only the
        // active environment, and NONE compares as 0 whatever else is stored.
        if (this.environmentType != o.environmentType) {
            return CollectionUtils.compare(this.environmentType, o.environmentType);
        }

        switch (environmentType) {
            case ROOM_3D:
                return CollectionUtils.compare(this.room, o.room);
            case SERVER_CAPTURE:
                return this.serverCaptures.compareTo(o.serverCaptures);
            case USER_CAPTURE:
                return this.userCaptures.compareTo(o.userCaptures);
            case WHITEPAGE_DRAFT:
                return this.whitePageDraft.compareTo(o.whitePageDraft);
            case WHITEPAGE_CAPTURE:
                return this.whitePageCaptures.compareTo(o.whitePageCaptures);
            default:
                return 0; // Not comparing if none
        }
    }

    @Override
    public void clear() {
        // Empties every environment, not only the active one, and resets the type to NONE.
        this.room.clear();
        this.serverCaptures.clear();
        this.userCaptures.clear();
        this.whitePageCaptures.clear();
        this.whitePageDraft.clear();
        this.environmentType = EnvironmentType.NONE;
    }

    @Override
    public void copyIn(final EnvironmentManager target) {
        // The target is cleared and given this type first, then every environment is copied,
        // inactive ones included. The target therefore ends as a full copy rather than just the
        // active part.
        target.clear();

        target.setType(this.environmentType);

        this.room.copyIn(target.room);
        this.serverCaptures.copyIn(target.serverCaptures);
        this.userCaptures.copyIn(target.userCaptures);
        this.whitePageCaptures.copyIn(target.whitePageCaptures);
        this.whitePageDraft.copyIn(target.whitePageDraft);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.environmentEquals((EnvironmentManager) o);
    }

    @Override
    public int hashCode() {
        return environmentHashCode();
    }
    //endregion

    //region Environment interface
    @Override
    public boolean environmentEquals(final EnvironmentManager target) {
        // Kept in step with environmentHashCode: both look at the type and then only at the active
        // environment. Two managers that differ only in inactive data are therefore equal.
        if (this.environmentType != target.environmentType) {
            return false;
        }

        switch (environmentType) {
            case ROOM_3D:
                if (!this.room.equals(target.room)) {
                    return false;
                }
                break;

            case SERVER_CAPTURE:
                if (!this.serverCaptures.equals(target.serverCaptures)) {
                    return false;
                }
                break;

            case USER_CAPTURE:
                if (!this.userCaptures.environmentEquals(target.userCaptures)) {
                    return false;
                }
                break;

            case WHITEPAGE_DRAFT:
                if (!this.whitePageDraft.environmentEquals(target.whitePageDraft)) {
                    return false;
                }
                break;

            case WHITEPAGE_CAPTURE:
                if (!this.whitePageCaptures.environmentEquals(target.whitePageCaptures)) {
                    return false;
                }
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public int environmentHashCode() {
        // Starts from the type's hash and mixes in only the active environment, matching
        // environmentEquals. NONE hashes the type alone.
        int result = CollectionUtils.combineHash(0, this.environmentType);

        switch (environmentType) {
            case ROOM_3D:
                result = CollectionUtils.combineHash(result, this.room);
                break;
            case SERVER_CAPTURE:
                result = CollectionUtils.combineHash(result, this.serverCaptures.environmentHashCode());
                break;
            case USER_CAPTURE:
                result = CollectionUtils.combineHash(result, this.userCaptures.environmentHashCode());
                break;
            case WHITEPAGE_DRAFT:
                result = CollectionUtils.combineHash(result, this.whitePageDraft.environmentHashCode());
                break;
            case WHITEPAGE_CAPTURE:
                result = CollectionUtils.combineHash(result, this.whitePageCaptures.environmentHashCode());
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public boolean isEmpty() {
        // With NONE there is no active environment, so the manager reports empty.
        final EnvironmentInterface ce = currentEnvironment();
        return null == ce || ce.isEmpty();
    }

    @Override
    public final String mainPhoto() {
        final EnvironmentInterface ce = currentEnvironment();
        return null != ce ? ce.mainPhoto() : null;
    }

    @Override
    public void prepareForCreation(final boolean update) {
        // Every environment except the active one is cleared first, so only the selected
        // environment's data survives creation. The update flag is then passed to the active one;
        // Room and ServerCaptures ignore that flag and only drop their ids.
        if (this.environmentType != EnvironmentType.ROOM_3D) {
            this.room.clear();
        }

        if (this.environmentType != EnvironmentType.SERVER_CAPTURE) {
            this.serverCaptures.clear();
        }

        if (this.environmentType != EnvironmentType.USER_CAPTURE) {
            this.userCaptures.clear();
        }

        if (this.environmentType != EnvironmentType.WHITEPAGE_CAPTURE) {
            this.whitePageCaptures.clear();
        }

        if (this.environmentType != EnvironmentType.WHITEPAGE_DRAFT) {
            this.whitePageDraft.clear();
        }

        final EnvironmentInterface ce = currentEnvironment();
        if (null != ce) {
            ce.prepareForCreation(update);
        }
    }

    @Override
    public void removeAllIds() {
        // Only the active environment loses its ids; inactive ones keep theirs.
        final EnvironmentInterface ce = currentEnvironment();
        if (null != ce) {
            ce.removeAllIds();
        }
    }
    //endregion
}
