package overlay;

import effects.EffectComponentType;

/**
 * The factory of overlay components (kind 10 of the scene's component builder). Like the effect factory, no
 * component type is registered for it, so it has no id and creates nothing.
 */
public final class OverlayComponentType extends EffectComponentType {
}
