/*
 * Public mutable flags, all false when built; since no serialVersionUID is declared, changing the
 * fields changes the computed one, so older saved copies can no longer be read back.
 */
package controllers;

import java.io.Serializable;

/**
 * What a chooser's header and shade tools allow: search, going back, and turning or making
 * transparent the shade applied. Saved with the chooser's state.
 */
public final class ShadeFlags implements Serializable {
    public boolean searchEnabled;
    public boolean backDisabled;
    public boolean rotationActivable;
    public boolean opacityActivable;
}
