/*
 * Spinner listener that applies the chosen variant from a fixed list to a configuration furniture,
 * then notifies through a callback.
 */
package app.launch;

import android.view.View;
import android.widget.AdapterView;

import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture;
import com.talrerel.osmose.core.model.objects.server.FurnitureVariant;

import java.util.List;

import checks.Checks;
import kotlin.jvm.functions.Function0;

public final class VariantSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final List variants;
    public final ConfigurationViewFurniture furniture;
    public final Function0 onSelected;

    public VariantSpinnerListener(List list, ConfigurationViewFurniture furniture, Function0 onSelected) {
        this.variants = list;
        this.furniture = furniture;
        this.onSelected = onSelected;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int i, long j) {
        Checks.checkNotNullParameter(parent, "parent");
        List list = this.variants;
        // Positions past the end of the list are skipped, yet onSelected still runs. With 3
        // variants, position 3 changes nothing but still fires the callback.
        if (list.size() > i) {
            FurnitureVariant furnitureVariant = (FurnitureVariant) list.get(i);
            this.furniture.selectVariant(furnitureVariant);
        }
        this.onSelected.invoke();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Clearing the selection leaves the current variant in place and does not call onSelected.
        Checks.checkNotNullParameter(parent, "parent");
    }
}
