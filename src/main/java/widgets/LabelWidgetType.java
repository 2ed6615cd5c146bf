package widgets;

import effects.EffectComponentType;

/**
 * The factory of label widgets (kind 11 of the scene's component builder). Like the effect factory, no
 * component type is registered for it, so it has no id and creates nothing.
 */
public final class LabelWidgetType extends EffectComponentType {
}
