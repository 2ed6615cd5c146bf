/*
 * Section holder that keeps a GridLayout LazyValue, created from a provider given this holder, and
 * a map of buttons keyed by count. Nothing is put into the map here. onCreate does nothing, and
 * onDestroy clears the map so no buttons stay referenced after destruction.
 */
package app.catalog.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.gridlayout.widget.GridLayout;

import app.lazy2.LazyValue;
import checks.Checks;

import java.util.HashMap;

public final class ViewStateHolder extends SectionHolder {
    public final LazyValue<GridLayout> lazyRecycler;
    public final HashMap<Integer, Button> cachedStates;

    public ViewStateHolder(View root) {
        super(root);
        this.lazyRecycler = Checks.lazyValue(new GridLayoutItemCountProvider(this));
        this.cachedStates = new HashMap<>();
    }

    /** The count buttons, by count. */
    public final HashMap<Integer, Button> getButtons() {
        return cachedStates;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public final void onDestroy() {
        this.cachedStates.clear();
    }
}
