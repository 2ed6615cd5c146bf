/*
 * Wraps an Integer as a material Component, printed as its signed decimal digits.
 */
package app.material;

public final class IntegerValue extends Component {
    public IntegerValue (final Integer value) {
        super (value);
    }

    @Override
    public final String toString() {
        return ((Integer) this.value).toString();
    }
}
