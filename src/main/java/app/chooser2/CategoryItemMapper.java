/*
 * Wraps a whole list of theme items into one untitled chooser section holding a single category,
 * for use as an RxJava mapping function; INSTANCE is the shared stateless instance.
 */
package app.chooser2;

import java.util.Collection;
import java.util.List;
import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

public final class CategoryItemMapper implements Function {
    public static final CategoryItemMapper INSTANCE;

    @Override
    public Object apply(Object list) {
        List themeList = (List) list;
        Checks.checkNotNullParameter(themeList, "themeList");
        ChooserSectionData data = new ChooserSectionData();
        PartChooserCategory category = new PartChooserCategory();
        Collection categories = (Collection) category.subCategories;
        // A category that already has sub-categories only gets a logged message; the items are
        // still added below.
        if (!categories.isEmpty()) {
            System.err.println("Cannot add child item to part chooser category : this category already contains sub-categories");
        }

        // Items keep list order; an empty list yields a category with no items.
        category.items.addAll((Collection) themeList);
        data.title = null;
        data.categories.add(category);
        return data;
    }

    static {
        INSTANCE = new CategoryItemMapper();
    }
}
