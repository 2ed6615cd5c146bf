package widgets;

import effects.EffectComponentType;

/**
 * The factory of icon widgets (kind 12 of the scene's component builder). Like the effect factory, no
 * component type is registered for it, so it has no id and creates nothing.
 */
public final class IconWidgetType extends EffectComponentType {
}
