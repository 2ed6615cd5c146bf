package app.cupboard.anchor;

import scene.Transformable;

/** A placed anchor of a furniture, where an accessory or a door attaches. */
public abstract class AnchorBase extends Transformable {
    /** What the anchor leads to, as ValueFunctions (kind 8) reads it; no loader sets it yet. */
    public Object target;
}
