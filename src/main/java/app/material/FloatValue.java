/*
 * Wraps a Float as a material Component, printed using Float.toString formatting.
 */
package app.material;

public final class FloatValue extends Component {
    public FloatValue (final Float value) {
        super (value);
    }

    @Override
    public final String toString() {
        return ((Float) this.value).toString();
    }
}
