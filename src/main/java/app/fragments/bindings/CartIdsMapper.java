/*
 * Stateless RxJava Function, shared through INSTANCE, that maps a List of ids to getByIds on the
 * furniture data from DataAccess.
 */
package app.fragments.bindings;

import app.db2.DataAccess;
import app.db2.DataLayer;
import java.util.List;

import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

public final class CartIdsMapper implements Function {
    public static final CartIdsMapper INSTANCE = new CartIdsMapper();

    @Override
    public Object apply(Object obj) {
        List ids = (List) obj;
        Checks.checkNotNullParameter(ids, "ids");
        DataLayer.Companion.getClass();
        return DataAccess.getFurnitureData().getByIds(ids);
    }
}
