/*
 * One value reader whose behaviour is chosen by an index. Modes 0 to 3 read a Long from RowCursor
 * columns 22, 23, 16 and 17. Modes from 4 upward read one price field from a Priceable, and most
 * of those fields sit under several modes. AccessoryLocationLoader uses modes 0 and 1 as its id
 * and list-key functions.
 */
package app.loader;

import com.talrerel.osmose.core.model.interfaces.Priceable;
import app.db2.RowCursor;
import app.mapping.ValueGetter;

public final class PriceGetter implements ValueGetter {
    /**
     * The index is fixed at construction. Any value above 28, or any negative value, falls to the
     * default branch and reads startingPromoPrice.
     */
    public final int index;

    public PriceGetter(int i) {
        this.index = i;
    }

    @Override
    public final Object call(Object obj) {
        switch (index) {
            case 0:
                // Modes 0 to 3 cast the input to RowCursor, so passing a Priceable to them throws
                // a ClassCastException.
                return ((RowCursor) obj).getLong(22);
            case 1:
                return ((RowCursor) obj).getLong(23);
            case 2:
                return ((RowCursor) obj).getLong(16);
            case 3:
                return ((RowCursor) obj).getLong(17);
            case 4:
                // From mode 4 on, the input must implement Priceable. Each getter can be reached
                // through several modes; for example, price is returned for 4, 5, 13, 20 and 28.
                return ((Priceable) obj).price();
            case 5:
                return ((Priceable) obj).price();
            case 6:
                return ((Priceable) obj).startingEcomobilier();
            case 7:
                return ((Priceable) obj).startingPromoPrice();
            case 8:
                return ((Priceable) obj).startingPrice();
            case 9:
                return ((Priceable) obj).startingEcotax();
            case 10:
                return ((Priceable) obj).ecomobilier();
            case 11:
                return ((Priceable) obj).ecotax();
            case 12:
                return ((Priceable) obj).costPrice();
            case 13:
                return ((Priceable) obj).price();
            case 14:
                return ((Priceable) obj).ecomobilier();
            case 15:
                return ((Priceable) obj).startingPrice();
            case 16:
                return ((Priceable) obj).startingPromoPrice();
            case 17:
                return ((Priceable) obj).costPrice();
            case 18:
                return ((Priceable) obj).ecotax();
            case 19:
                return ((Priceable) obj).startingEcomobilier();
            case 20:
                return ((Priceable) obj).price();
            case 21:
                return ((Priceable) obj).startingEcotax();
            case 22:
                return ((Priceable) obj).startingEcotax();
            case 23:
                return ((Priceable) obj).startingEcomobilier();
            case 24:
                return ((Priceable) obj).ecomobilier();
            case 25:
                return ((Priceable) obj).ecotax();
            case 26:
                return ((Priceable) obj).costPrice();
            case 27:
                return ((Priceable) obj).startingPrice();
            case 28:
                return ((Priceable) obj).price();
            default:
                // The default branch also covers mode 29 and every out-of-range index.
                return ((Priceable) obj).startingPromoPrice();
        }
    }
}
