/*
 * Stateless RxJava mapping step that looks up furniture items for an emitted list of ids through
 * the shared data access; the single INSTANCE can serve every stream.
 */
package app.catalog.ui;

import app.db2.DataAccess;
import app.db2.DataLayer;
import checks.Checks;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class IdsToItemsMapper implements Function {
    public static final IdsToItemsMapper INSTANCE = new IdsToItemsMapper();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Checks.checkParameter(list, "ids");
        DataLayer.Companion.getClass();
        return DataAccess.getFurnitureData().findByIds(list);
    }
}
