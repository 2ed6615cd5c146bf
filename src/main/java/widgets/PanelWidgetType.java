package widgets;

import effects.EffectComponentType;

/**
 * The factory of panel widgets (kind 13 of the scene's component builder). Like the effect factory, no
 * component type is registered for it, so it has no id and creates nothing.
 */
public final class PanelWidgetType extends EffectComponentType {
}
