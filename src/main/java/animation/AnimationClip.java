/*
 * A plain mutable container with no logic of its own.
 */
package animation;

import app.util.InnerArray;

/**
 * A named animation of a model: one track per animated node. The model's animator builds it into
 * the model instance and plays it by name.
 */
public final class AnimationClip {
    public String name;
    /**
     * Final, so tracks are added to this list in place.
     */
    public final InnerArray<Track> tracks = new InnerArray<>();
}
