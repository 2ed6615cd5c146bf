/*
 * Wraps a Color4 as a material Component printed as its four channels in r, g, b, a order; for
 * example, 1, 0, 0 and 1 print as 1.0 :: 0.0 :: 0.0 :: 1.0.
 */
package app.material;

import colors.Color4;

public final class TupleValue extends Component {
    public TupleValue (final Color4 value) {
        super (value);
    }

    @Override
    public final String toString() {
        return
                ((Color4) this.value).r +
                " :: " + ((Color4) this.value).g +
                " :: " + ((Color4) this.value).b +
                " :: " + ((Color4) this.value).a;
    }
}
