/*
 * Maps a list of cart item ids, as an Rx Function, to the Completable that CartTable.toCartItems
 * builds for those ids. The input is cast unchecked and must not be null.
 */
package app.database2;

import java.util.List;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;

import checks.Checks;

public final class CartItemsMapper
implements Function<Object, CompletableSource> {
    public final CartTable cartTable;

    public CartItemsMapper(CartTable cartTable) {
        this.cartTable = cartTable;
    }

    @Override
    public CompletableSource apply(Object o) {
        List list = (List) o;
        Checks.checkNotNullParameter(list, "it");
        return this.cartTable.toCartItems(list);
    }
}
