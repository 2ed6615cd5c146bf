package app.catalog.ui;

import app.db2.DataAccess;
import app.db2.DataLayer;
import checks.Checks;

import java.util.List;

/**
 * Stateless mapper that looks up items by id; one shared instance is enough.
 */
public final class IdsToItemsMapper implements ze.n_2 {
    public static final IdsToItemsMapper INSTANCE = new IdsToItemsMapper();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Checks.checkParameter(list, "ids");
        DataLayer.Companion.getClass();
        return DataAccess.getFurnitureData().findByIds(list);
    }
}
