/*
 * Sets the chooser result's selected items to the shade search's category ids, for use as an
 * RxJava mapping function that modifies and returns the same result object it was given.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import java.util.List;
import checks.Checks;
import collections.ArrayUtils2;
import io.reactivex.rxjava3.functions.Function;

public final class ShadeCategoryMapper implements Function {
    public final ShadeSearch.ShadeSearchOutput output;

    public ShadeCategoryMapper(ShadeSearch.ShadeSearchOutput output) {
        this.output = output;
    }

    @Override
    public Object apply(Object value) {
        ChooserResult chooserResult = (ChooserResult) value;
        Checks.checkNotNullParameter(chooserResult, "chooserResult");
        List categoryIds;
        if (output.hasCategories(false)) {
            categoryIds = output.categoryIds(false);
            Checks.checkNotNullExpressionValue(categoryIds, "categoryIds(...)");
        } else {
            // Without categories the selection becomes the single id -1.
            categoryIds = ArrayUtils2.singletonList(-1L);
        }

        chooserResult.selectedItems = categoryIds;
        return chooserResult;
    }
}
