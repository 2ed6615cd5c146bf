/*
 * Checked-change listener that passes the button and its new state to a two-argument setter. Then,
 * when kind is 1, it casts item to SwitchItem and sets that item's checked flag from its value
 * getter, called with the button's context.
 */
package com.talrerel.osmose.android.adapters;

import android.widget.CompoundButton;

import app.items.SwitchItem;

import kotlin.jvm.functions.Function2;

/**
 * {@link CompoundButton.OnCheckedChangeListener} for the settings items: forwards the change to the
 * item's setter, then, for a switch item (kind 1), reloads the item's value from its getter.
 */
public final class ValueChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Function2 setter;
    public final Object item;
    public final int kind;

    public ValueChangeListener(final Function2 setter, final Object item, final int kind) {
        this.setter = setter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // The setter runs first so its write is in place before the value is re-read.
        setter.invoke(button, isChecked);
        // Any other kind only runs the setter. For kind 1, item must be a SwitchItem and the
        // getter must return a Boolean, or the casts throw ClassCastException.
        if (kind == 1) {
            final SwitchItem switchItem = (SwitchItem) item;
            switchItem.checked = (Boolean) switchItem.valueGetter.invoke(button.getContext());
        }
    }
}
